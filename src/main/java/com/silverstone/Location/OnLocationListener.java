/*
 * Receives each non-null location fix from LocationListenerProxy, on the main thread.
 */
package com.silverstone.Location;

import android.location.Location;

public interface OnLocationListener {
	void locationChanged(Location location);
}
