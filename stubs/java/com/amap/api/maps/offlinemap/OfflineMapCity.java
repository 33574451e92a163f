/*
 * Stand-in for the AMap 3D map SDK (no rendering; keeps markers and camera in memory). Offline
 * maps are simulated in memory: nothing is fetched or stored.
 */
package com.amap.api.maps.offlinemap;

/**
 * State uses the onDownload status numbers: 0 not downloaded or loading, 1 unzip, 3 paused,
 * 4 downloaded.
 */
public class OfflineMapCity {
    private String city;
    private long size;
    private int completeCode;
    private int state;
    private String url;

    public OfflineMapCity() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
