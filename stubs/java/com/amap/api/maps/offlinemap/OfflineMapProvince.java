/*
 * Stand-in for the AMap 3D map SDK (no rendering; keeps markers and camera in memory). Offline
 * maps are simulated in memory: nothing is fetched or stored.
 */
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

/**
 * State uses the onDownload status numbers like OfflineMapCity; getSize is the whole package in
 * bytes.
 */
public class OfflineMapProvince {
    private String provinceName;
    private ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
    private long size;
    private int completeCode;
    private int state;
    private String url;

    public OfflineMapProvince() {
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<OfflineMapCity> cityList) {
        this.cityList = cityList;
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
