/*
 * Stand-in for the AMap 3D map SDK (no rendering; keeps markers and camera in memory).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Holds either a bitmap (from a view) or a drawable resource id (0 when made from a view).
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }
}
