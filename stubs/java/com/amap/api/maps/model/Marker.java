/*
 * Stand-in for the AMap 3D map SDK (no rendering; keeps markers and camera in memory).
 */
package com.amap.api.maps.model;

import java.util.List;

/**
 * Copies the options' values when added; later changes to the options do not reach it.
 */
public final class Marker {
    private final List<Marker> owner;
    private final BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private LatLng position;
    private float rotateAngle;

    /**
     * Made by AMap.addMarker; owner is the map's list of live markers.
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.position = options.getPosition();
    }

    /**
     * Nothing is drawn, so the anchor is not kept.
     */
    public void setAnchor(float u, float v) {
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        owner.remove(this);
    }
}
