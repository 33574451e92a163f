/*
 * Robolectric tests of the home screen: login from saved preferences, the advert banner, nearby
 * parks from a location fix, the unread badge, tiles, sharing, update checks and exit by back.
 * start runs the test server and then the activity. fix feeds a GPS location through the shadow
 * location manager. saveUser1 writes the saved login that the screen reads at start.
 */
package com.example.parking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.example.parking.TestSupport.*;

import android.content.*;
import android.location.*;
import android.view.*;

import antistatic.spinnerwheel.WheelVerticalView;

import com.example.parking.sharedpreferences.SettingSP;
import com.finddreams.bannerview.ViewFlow;
import com.models.ModelUserInfo;
import com.umeng.update.UmengUpdateAgent;

import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The app's own User preferences, so values written here reach the screen and values it
	 * stores, such as the token, can be polled.
	 */
	SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("User", 0);

	ActivityController<ActivityHome> start() {
		startServer();
		return Robolectric.buildActivity(ActivityHome.class).setup();
	}

	void fix(double lat) {
		// Longitude stays at 117.10 and only latitude varies: 36.20 finds the seeded parks, while
		// 30.0 has none near.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(117.10);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	void saveUser1() {
		// A saved account, password, user id 1 and login flag let the screen log in by itself at
		// start.
		sp.edit().putString("account", ACCOUNT).putString("passwork", PASSWORD)
				.putLong("userid", 1).putBoolean("islogin", true).commit();
	}

	@Test
	public void savedAccountLogsInAgain() {
		saveUser1();
		start();
		// A 32-character token in the preferences shows the login reached the server and its
		// answer was stored.
		await(() -> sp.getString("token", "").length() == 32);
	}

	@Test
	public void advertsReachTheBanner() {
		ViewFlow flow = (ViewFlow) start().get().findViewById(R.id.viewflow);
		await(() -> flow.getAdapter() != null);
		// Position 1 holds the second advert's image address.
		assertEquals("http://server.example:8080/park/advert/2.png", flow.getAdapter().getItem(1));
	}

	@Test
	public void firstFixFillsOneWheelAndTapOpensPark() throws Exception {
		ActivityHome home = start().get();
		ViewGroup list = (ViewGroup) home.findViewById(R.id.ll_park_list);
		fix(36.20);
		// The count reaches two once the first fix adds its wheel.
		await(() -> list.getChildCount() == 2);
		ActivityHome.openGps(); // a later fix adds no wheel
		fix(36.201);
		// Sleeping and then idling lets any delayed handling of the second fix run; a second wheel
		// would make the count three.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getChildCount());
		WheelVerticalView wheel = (WheelVerticalView) home.findViewById(R.id.wv);
		Set<Long> ids = new TreeSet<>();
		// Each round taps the wheel, reads the detail intent, then scrolls one item. Five taps
		// must cover parks 1 to 5, collected in a sorted set so their order does not matter.
		for (int i = 0; i < 5; i++, wheel.scroll(1, 0)) {
			// The wheel treats an ACTION_UP event as a tap.
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(".ActivityAppointmentParkingDetail", next.getComponent().getShortClassName());
			ids.add(next.getLongExtra("parkId", 0));
		}
		assertEquals("[1, 2, 3, 4, 5]", ids.toString());
	}

	@Test
	public void badgeShowsUnreadCount() {
		saveUser1();
		ActivityController<ActivityHome> c = start();
		fix(36.20);
		// Pausing and resuming after the fix and the saved login makes the screen fetch the unread
		// count.
		c.pause().resume();
		android.widget.TextView badge = c.get().findViewById(R.id.tv_bdage);
		await(() -> "3".equals(badge.getText().toString()));
	}

	/**
	 * Clicks each view and joins the started screen names with .Activity replaced by a space, so
	 * .ActivityLogin becomes " Login", while .MainActivity stays whole.
	 */
	String opened(ActivityHome home, int... ids) {
		String s = "";
		for (int id : ids) {
			home.findViewById(id).performClick();
			s += shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replace(".Activity", " ");
		}
		return s;
	}

	@Test
	public void tilesOpenTheirScreens() {
		ActivityHome home = start().get();
		int[] loginOnly = { R.id.rl_msg, R.id.rl_preferential_volume, R.id.rl_park_pay, R.id.rl_collection };
		assertEquals(" Login Login Login Login", opened(home, loginOnly));
		assertEquals(".MainActivity Goods SearchCarMap Trunk My Setting",
				opened(home, R.id.rl_parking_query, R.id.rl_integral_exchange, R.id.rl_searching_car,
						R.id.rl_trunk, R.id.ll_my, R.id.ll_setting));
		// Setting the singleton's login flag is enough for the four tiles to open their own
		// screens.
		ModelUserInfo.getInstance().setIslogin(true);
		assertEquals(" MyMessageList PreferentialVolume GetCurrentParkByHand CollectList",
				opened(home, loginOnly));
	}

	@Test
	public void invitationSharesServerText() {
		ActivityHome home = start().get();
		home.findViewById(R.id.ll_invitation).performClick();
		// The share starts only after the server text arrives, so peek waits without taking the
		// intent off the queue.
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("找车位"));
	}

	@Test
	public void updateFollowsWifiSettingAndBackTwiceLeaves() {
		// The counter is read as a baseline because other tests may already have raised it.
		int updates = UmengUpdateAgent.getUpdateCount();
		ActivityHome home = start().get(); // Wi-Fi only, off Wi-Fi
		assertEquals(updates, UmengUpdateAgent.getUpdateCount());
		SettingSP.setOnlyWifiUpdate(home, false);
		// A second screen with the Wi-Fi-only setting off must request exactly one update.
		start();
		assertEquals(updates + 1, UmengUpdateAgent.getUpdateCount());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press must not finish the screen; the second must.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void emptyNearbyListTapOpensNothing() {
		ActivityHome home = start().get();
		ViewGroup list = (ViewGroup) home.findViewById(R.id.ll_park_list);
		fix(30.0); // no park near
		await(() -> list.getChildCount() == 2);
		// With no parks on the wheel, a tap must start nothing.
		home.findViewById(R.id.wv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
