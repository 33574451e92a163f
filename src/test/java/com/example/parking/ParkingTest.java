/*
 * Robolectric tests of the parking flow: map markers and info windows, keyword search, booking
 * with entry and exit, payment, failure routing, and a failure that arrives after the map screen
 * is gone. setUp starts the test server and sets the shared location in Tools, so every screen
 * searches around the same point. marks reads park markers from their snippets into a sorted map.
 * It skips the car marker, which has no snippet, so whole maps can be compared as text.
 */
package com.example.parking;

import static com.example.parking.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.parking.fragment.HomeFragment2;
import com.example.parking.sharedpreferences.SettingSP;
import com.landetia.receiver.LocationReceiver;
import com.models.ModelUserInfo;
import com.renvatec.*;
import com.silverstone.Location.Tools;

import billing.PayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		Tools.lat = 36.20; // the fix ActivityHome.locationChanged keeps
		Tools.lon = 117.10;
	}

	/** Park id -> marker label, from the snippet address@id@label@type. */
	private static Map<String, String> marks(AMap map) {
		// The TreeMap keeps park ids sorted, so toString gives a fixed order such as {1=P, 5=P}.
		Map<String, String> m = new TreeMap<String, String>();
		for (Marker k : map.getMarkers()) {
			if (k.getSnippet() != null) {
				// Limit -1 keeps trailing empty fields, so an empty label, as for park 3, still
				// lands in s[2].
				String[] s = k.getSnippet().split("@", -1);
				// Only fields 1 and 2 are used; a repeated park id would overwrite the earlier
				// label.
				m.put(s[1], s[2]);
			}
		}
		return m;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void mapMarksParksAroundCentreByTypeRangeAndSeatLabel() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
		await(() -> marks(map).size() == 3); // 2000 m, all types: parks 1, 2, 3
		Map<String, String> m = marks(map);
		// An active park with seats shows a digit count, and park 2 shows 0.
		assertTrue(m.get("1").matches("\\d+"));
		assertEquals("0", m.get("2"));
		assertEquals("", m.get("3")); // not active
		// the car marker follows the location broadcast, degree becoming its bearing
		a.sendBroadcast(new Intent(LocationReceiver.ACTION_LOCATION_POSITION).putExtra("lon", 117.101)
				.putExtra("lat", 36.201).putExtra("degree", 90f).putExtra("speed", 10));
		// Idling the main looper delivers the broadcast to the receiver.
		ShadowLooper.idleMainLooper();
		// The car marker is first and has no snippet, which is why marks skips null snippets.
		Marker car = map.getMarkers().get(0);
		assertNull(car.getSnippet());
		assertEquals(36.201, car.getPosition().latitude, 1e-9);
		assertEquals(90f, car.getRotateAngle(), 0);
		// indoor only, 5000 m, no free-seat count: parks 1 and 5 labelled "P"
		SettingSP.setOutdoor(a, false);
		SettingSP.setCommunity(a, false);
		SettingSP.setSearchRange(a, 5000);
		SettingSP.setShowParkingFreeSeatCount(a, false);
		// Moving the camera triggers a new search with the changed settings.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.20, 117.10), 16));
		await(() -> marks(map).size() == 2);
		assertEquals("{1=P, 5=P}", marks(map).toString());
		// info window: detail with the park id, navigation with name and point
		for (Marker k : map.getMarkers()) {
			// The @ on both sides ensures only park 1's marker matches, not ids such as 11 or 21.
			if (k.getSnippet() != null && k.getSnippet().contains("@1@")) {
				map.clickMarker(k);
			}
		}
		// The info window's image opens the detail screen with the park id.
		map.getShownInfoWindow().findViewById(R.id.img_context).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityAppointmentParkingDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(1L, detail.getLongExtra("parkId", 0));
		map.getShownInfoWindow().findViewById(R.id.img_go).performClick();
		// The navigation screen is built from the second started intent, carrying the park's name
		// and point.
		Activity nav = Robolectric.buildActivity(ActivityNavigation.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("泰山广场地下停车场", text(nav, R.id.tv_navigation_address));
		assertEquals("纬度 36.205，经度 117.1", text(nav, R.id.tv_navigation_point));
	}

	@Test
	public void keywordSearchReturnsThePark() {
		ActivityGetCurrentParkByHand a = Robolectric.buildActivity(ActivityGetCurrentParkByHand.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_park_manager);
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3); // empty keyword, 2000 m
		((EditText) a.findViewById(R.id.et_park_keyword)).setText("火车站");
		a.findViewById(R.id.btn_start_serch).performClick();
		// The keyword narrows the results to one park.
		await(() -> lv.getAdapter().getCount() == 1);
		lv.performItemClick(null, 0, 0);
		// Choosing a row returns the park to the caller with id, name and address extras.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(4, r.getIntExtra("parkid", 0));
		assertEquals("火车站广场停车场", r.getStringExtra("parkname"));
		assertEquals("泰山火车站站前广场", r.getStringExtra("parkaddress"));
	}

	@Test
	public void bookingShowsInMyAppointmentWithEntryAndExit() throws Exception {
		TestSupport.newUser();
		// The mention flag is cleared first, so the test can tell whether a booking sets it.
		ModelUserInfo.getInstance().setIfNeedMention(false);
		Activity full = Robolectric.buildActivity(ActivityAppointmentParkingDetail.class,
				new Intent().putExtra("parkId", 2L).putExtra("type", 0)).setup().get();
		// Park 2 has no free seat, so booking fails with a toast, no bill id and the flag left
		// unset.
		full.findViewById(R.id.bt_appointment).performClick();
		await(() -> "该停车场暂无空余车位".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(full, R.id.tv_bill_id));
		assertFalse(ModelUserInfo.getInstance().getIfNeedMention());
		Activity d = Robolectric.buildActivity(ActivityAppointmentParkingDetail.class,
				new Intent().putExtra("parkId", 1L)).setup().get();
		d.findViewById(R.id.bt_appointment).performClick();
		// A successful booking fills the bill id label.
		await(() -> text(d, R.id.tv_bill_id).length() > 0);
		assertTrue(text(d, R.id.tv_park_space).startsWith("车位：B1-"));
		assertTrue(text(d, R.id.tv_lastest_start_time).startsWith("最晚入场：20"));
		assertTrue(ModelUserInfo.getInstance().getIfNeedMention());
		// The label starts with a five-character prefix, which substring(5) drops to keep the bill
		// number.
		String bill = text(d, R.id.tv_bill_id).substring(5);
		d.findViewById(R.id.bt_appointment).performClick(); // one open order at a time
		await(() -> "您有未完成的预约".equals(ShadowToast.getTextOfLatestToast()));

		// The current-order screen must show the new booking as booked but not yet entered.
		Activity m = Robolectric.buildActivity(ActivityMyAppointment.class).setup().get();
		await(() -> "已预约，未入场".equals(text(m, R.id.tv_order_state)));
		assertTrue(text(m, R.id.tv_order_park).startsWith("泰山广场地下停车场"));
		assertTrue(text(m, R.id.tv_order_info).startsWith("预约单号：" + bill));
		// Leaving before entry is refused with a toast.
		m.findViewById(R.id.bt_out_park).performClick();
		await(() -> "车辆未入场".equals(ShadowToast.getTextOfLatestToast()));
		m.findViewById(R.id.bt_in_park).performClick();
		await(() -> "已入场".equals(text(m, R.id.tv_order_state)));
		// After leaving, no current order remains.
		m.findViewById(R.id.bt_out_park).performClick();
		await(() -> "未找到订单".equals(text(m, R.id.tv_order_state)));
	}

	@Test
	public void scanDetailPaymentIsUnpaidUnlessPaid() {
		Activity s = Robolectric.buildActivity(ActivityScanDetail.class).setup().get();
		// The payment button starts the payment screen, which is then built from that intent.
		s.findViewById(R.id.bt_payment_off).performClick();
		Activity p = Robolectric.buildActivity(ActivityAppointmentPayment.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("停车费用", text(p, R.id.tv_payment_name));
		assertEquals("30元", text(p, R.id.tv_payment_money));
		// By default the payment service answers unpaid, so the screen stays open and only the
		// charged amount is recorded.
		p.findViewById(R.id.bt_pay).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals(30.0, PayService.lastAmount(), 0);
		assertFalse(p.isFinishing());
		// The answer is switched to paid for one try; finally restores unpaid so later tests start
		// from the default.
		PayService.setAnswerPaid(true);
		try {
			p.findViewById(R.id.bt_pay).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
			assertTrue(p.isFinishing());
		} finally {
			PayService.setAnswerPaid(false);
		}
	}

	@Test
	public void repliesLackingTheirFieldsReachTheFailureCallback() throws Exception {
		// Both a non-JSON reply and an empty object must end in the failure callback.
		assertEquals("getParkOutParkFail", TestSupport.callback(new ProtocolParkOutPark(), "ok"));
		assertEquals("ParkSearchFailed", TestSupport.callback(new ProtocolParkSearch(), "ok"));
		assertEquals("getParkInParkFail", TestSupport.callback(new ProtocolParkInPark(), "{}"));
		assertEquals("billGetCurrentOrderDetailFailed", TestSupport.callback(new ProtocolBillGetCurrentOrderDetail(), "{\"status\":0}"));
	}

	@Test
	public void mapFailureAfterLeavingIsDropped() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// The fragment is found by its tag and is still held after its activity is destroyed.
		HomeFragment2 f = (HomeFragment2) c.get().getSupportFragmentManager().findFragmentByTag("homeFragment");
		c.pause().stop().destroy();
		// A failure delivered after destroy must be dropped; the test passes if idling the looper
		// raises nothing.
		f.getParkListFail("网络异常，请重试！");
		ShadowLooper.idleMainLooper();
	}
}
