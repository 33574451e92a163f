/*
 * Wraps the system LocationManager: ResetGPS registers this object for each enabled provider,
 * RemoveGPS unregisters it, and releaseResource also drops the listener. Each fix passes through
 * onLocationChanged to the OnLocationListener given at construction.
 */
package com.silverstone.Location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tools.MyLog;

/**
 * 定位
 * Requests fixes from Android's LocationManager (GPS and network, where enabled) and passes each
 * one to the listener on the main thread.
 */
public class LocationListenerProxy implements LocationListener {
	private final String TAG = "LocationListenerProxy";

	private LocationManager mLocationManager;
	private OnLocationListener mListener;

	public LocationListenerProxy(Context context, OnLocationListener listener) {
		mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		mListener = listener;
	}

	/** 开始定位 */
	public void ResetGPS() {
		requestUpdates(LocationManager.GPS_PROVIDER);
		requestUpdates(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Each provider is tried on its own, so a disabled GPS still leaves network updates running; a
	 * disabled provider is skipped with nothing logged.
	 */
	private void requestUpdates(String provider) {
		try {
			if (mLocationManager.isProviderEnabled(provider)) {
				// No minimum time or distance: every fix is passed on until RemoveGPS.
				mLocationManager.requestLocationUpdates(provider, 0, 0, this,
						Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			MyLog.e(TAG, "没有定位权限：" + e.getMessage());
		} catch (IllegalArgumentException e) {
			MyLog.e(TAG, provider + "：" + e.getMessage());
		}
	}

	/** 停止定位 */
	public void RemoveGPS() {
		// One call removes this listener from every provider it was registered with.
		mLocationManager.removeUpdates(this);
	}

	/** 停止定位并释放监听 */
	public void releaseResource() {
		RemoveGPS();
		// Cleared after removal, so a fix already queued on the main looper is dropped by the null
		// check below.
		mListener = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (mListener != null && location != null) {
			mListener.locationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
