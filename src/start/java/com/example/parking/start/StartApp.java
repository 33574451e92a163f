/*
 * A single Robolectric test that drives the home screen end to end and dumps the visible view tree
 * to standard output.
 */
package com.example.parking.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.parking.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ParkServer;

/**
 * The app's start here: the server replacement, then ActivityHome under Robolectric as its host,
 * with one location fix near the seeded parks. Prints what the home screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started first so that requests made while the activity is set up find it running.
		ParkServer.start();
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.20);
		fix.setLongitude(117.10);
		fix.setTime(System.currentTimeMillis());
		// The fix carries the current time and goes to the listeners registered with the shadow
		// manager.
		shadowOf(lm).simulateLocation(fix);
		// About 3 seconds in all: each pass runs what is queued on the main looper, and the sleep
		// gives background request threads time to finish.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(30);
		}
		System.out.println("==== 停车 home screen ====");
		print(home.getWindow().getDecorView());
	}

	private static void print(View v) {
		// An invisible view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		} else if (v.getTag() instanceof String) {
			System.out.println("[image " + v.getTag() + "]");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i));
			}
		}
	}
}
