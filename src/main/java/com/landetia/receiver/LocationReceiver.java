package com.landetia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landetia.model.Model_location;

/**
 * 定位广播接收
 * Turns the "msg_action_location_position" broadcast (extras lon, lat, degree, speed) into a
 * Model_location; the broadcast's degree becomes the model's bearing.
 */
public class LocationReceiver extends BroadcastReceiver {
	public static final String ACTION_LOCATION_POSITION = "msg_action_location_position";

	private Interface_location mInterface;

	public LocationReceiver(Interface_location interface_location) {
		mInterface = interface_location;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_LOCATION_POSITION.equals(intent.getAction())) {
			Model_location model = new Model_location();
			model.lon = intent.getDoubleExtra("lon", 0);
			model.lat = intent.getDoubleExtra("lat", 0);
			model.bearing = intent.getFloatExtra("degree", 0);
			model.speed = intent.getIntExtra("speed", 0);
			mInterface.refreshLocation_position(model);
		}
	}
}
