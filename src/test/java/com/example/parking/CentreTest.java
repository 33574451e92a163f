/*
 * Robolectric tests of the personal-centre screens: the menu under both login states, the version
 * check and download, feedback, plates, addresses and order history. The static helpers post raw
 * commands to the test server, start activities, and read text, list rows and items. save fills
 * the address form through its chain of region dialogs. Several tests create a fresh user so that
 * lists start empty. They finish by starting the screen again, which checks that the server kept
 * the changes and not only the adapter.
 */
package com.example.parking;

import static org.junit.Assert.*;
import static com.example.parking.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.models.ModelUserInfo;
import com.renvatec.*;
import com.tools.DialogTools;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	/**
	 * Sends body as UTF-8 to the command path. Opening the input stream sends the request and
	 * waits for the reply, whose content is dropped. An error status makes getInputStream throw,
	 * which fails the test.
	 */
	static void post(String cmd, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8080/park/" + cmd).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		c.getInputStream().close();
	}

	static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * Takes the next started intent off the queue, so two calls read two separate starts; with no
	 * pending start, getComponent throws on null.
	 */
	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
	}

	/**
	 * Accepts either an Activity, searched from its decor view, or a View such as a row built by
	 * row.
	 */
	static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/**
	 * Builds the row fresh for the position with no convertView, so it shows current adapter data
	 * even when nothing is laid out.
	 */
	static View row(Activity a, int id, int position) {
		return list(a, id).getAdapter().getView(position, null, list(a, id));
	}

	static int count(Activity a, int id) {
		return list(a, id).getAdapter().getCount();
	}

	@Test
	public void myRowsOpenTheirScreensByLoginState() throws Exception {
		TestSupport.logout();
		ActivityController<ActivityMy> c = Robolectric.buildActivity(ActivityMy.class).setup();
		ActivityMy my = c.get();
		assertEquals("当前版本：1.0", text(my, R.id.tv_version));
		// Logged out, the title's right text is shown; after login the right icon is checked
		// instead.
		assertEquals(View.VISIBLE, my.findViewById(R.id.tv_right).getVisibility());
		int[] ids = { R.id.ll_car_manage, R.id.ll_order_manager, R.id.ll_change_city, R.id.ll_search_car,
				R.id.ll_user_guide, R.id.ll_about_us, R.id.ll_user_feedback };
		// Only the first four rows need login, and each one redirects to the login screen while
		// logged out.
		for (int i = 0; i < 4; i++) {
			my.findViewById(ids[i]).performClick();
			assertEquals(".ActivityLogin", next(my));
		}
		TestSupport.newUser();
		// Pausing and resuming makes the screen read the new login state again.
		c.pause().resume();
		assertEquals(View.VISIBLE, my.findViewById(R.id.iv_btn_right).getVisibility());
		String[] screens = { "MyCarManager", "OrderManage", "AddressManager", "MySearchCarDevice", "Guide",
				"AboutUs", "Feedback" };
		// Logged in, all seven rows open their own screens in the order of screens.
		for (int i = 0; i < ids.length; i++) {
			my.findViewById(ids[i]).performClick();
			assertEquals(".Activity" + screens[i], next(my));
		}
		assertEquals("使用指南", text(start(ActivityGuide.class), R.id.title_text));
	}

	@Test
	public void versionCheckAnswersBothWaysAndDownloads() throws Exception {
		TestSupport.startServer();
		ActivityMy my = start(ActivityMy.class);
		// Editing this mutable package info changes the version name the screen compares with the
		// server's.
		PackageInfo info = shadowOf(my.getPackageManager()).getInternalMutablePackageInfo(my.getPackageName());
		// 2.0 and 10.0 must both count as current while 1.9.9 does not. The comparison must
		// therefore be numeric part by part, because as plain text 10.0 would sort below 2.0.
		for (String current : new String[] { "2.0", "10.0" }) {
			info.versionName = current;
			// Clearing the static dialog makes the await see the dialog from this click, not one
			// from the previous loop.
			DialogTools.mLogDialog = null;
			my.findViewById(R.id.ll_update_version).performClick();
			await(() -> DialogTools.mLogDialog != null);
			assertEquals("已经是最新版本！", text(DialogTools.mLogDialog.getWindow().getDecorView(), R.id.tv_logdialog_context));
		}
		info.versionName = "1.9.9";
		my.findViewById(R.id.ll_update_version).performClick();
		await(() -> DialogTools.versionDialog != null && DialogTools.versionDialog.isShowing());
		// Confirming starts the download screen, and the download address is left in its static
		// http field.
		DialogTools.btn_version_OK.performClick();
		assertEquals(".ActivityVersionUpdata", next(my));
		assertEquals("http://api.example:8080/park/download/parking.apk", ActivityVersionUpdata.http);

		// Built separately from the recorded intent. The download must finish and then start a
		// package-install view of the saved file.
		ActivityVersionUpdata up = start(ActivityVersionUpdata.class);
		await(() -> "下载完成".equals(text(up, R.id.tv_text)));
		Intent install = shadowOf(up).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(up.getFilesDir(), "parking.apk");
		// The file must be non-empty and be the same path the install intent points at.
		assertTrue(apk.length() > 0 && apk.getPath().equals(install.getData().getPath()));
	}

	@Test
	public void feedbackSendsTheChoicesAndCloses() throws Exception {
		ActivityFeedback fb = start(ActivityFeedback.class);
		// Each choice is made in a popup window: tv2 in the first popup and tv3 in the second.
		fb.findViewById(R.id.tv_sex).performClick();
		shadowOf(fb.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv2).performClick();
		fb.findViewById(R.id.tv_age).performClick();
		shadowOf(fb.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv3).performClick();
		((TextView) fb.findViewById(R.id.et_feedback_content)).setText("车位太少");
		fb.findViewById(R.id.btn_send).performClick();
		// Sending is asynchronous, and the screen closes only on success.
		await(fb::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		// A new agent on the same context reads what was stored, so it shows that both the text
		// and the chosen contact field reached it.
		FeedbackAgent agent = new FeedbackAgent(fb);
		assertEquals("车位太少", agent.getDefaultConversation().getReplyList().get(0).getContent());
		assertEquals("女", agent.getUserInfo().getContact().get("sex"));
	}

	@Test
	public void platesAddSetDefaultAndDeleteTheirRow() throws Exception {
		TestSupport.newUser();
		ActivityMyCarManager cm = start(ActivityMyCarManager.class);
		// Plates are added one at a time, and the loop waits for each to show because the same
		// input field is reused.
		for (int i = 0; i < 3; i++) {
			((TextView) cm.findViewById(R.id.et_car_no)).setText("鲁A" + i);
			cm.findViewById(R.id.btn_add).performClick();
			final int n = i + 1;
			await(() -> count(cm, R.id.lv_car) == n);
		}
		// Outside edit mode, tapping a plate makes it the default. The choice is written to two
		// preference files and the user singleton, and all three are checked.
		row(cm, R.id.lv_car, 1).findViewById(R.id.tv_plate_number).performClick();
		assertEquals("鲁A1", cm.getSharedPreferences("PlateNumber", 0).getString("setmeetingalarm", ""));
		assertEquals("鲁A1", cm.getSharedPreferences("User", 0).getString("card", ""));
		assertEquals("鲁A1", ModelUserInfo.getInstance().getCard());
		assertEquals(View.VISIBLE, row(cm, R.id.lv_car, 1).findViewById(R.id.iv_default).getVisibility());

		// The title button switches to delete mode, where tapping a plate removes it; row 2 is the
		// third plate.
		cm.findViewById(R.id.title_right).performClick();
		row(cm, R.id.lv_car, 2).findViewById(R.id.tv_plate_number).performClick();
		await(() -> count(cm, R.id.lv_car) == 2);
		// A fresh screen reloads from the server, proving that the delete and the order of the
		// rest were kept.
		ActivityMyCarManager again = start(ActivityMyCarManager.class);
		await(() -> count(again, R.id.lv_car) == 2);
		assertEquals("鲁A0", text(row(again, R.id.lv_car, 0), R.id.tv_plate_number));
		assertEquals("鲁A1", text(row(again, R.id.lv_car, 1), R.id.tv_plate_number));
	}

	/** Picks the region items from the dialogs of the region label, then saves the form. */
	static void save(Activity a, String address, int... items) {
		// The array holds the last dialog so the lambda can read its updated value; each pick
		// waits for a dialog newer than that one.
		AlertDialog[] last = { ShadowAlertDialog.getLatestAlertDialog() };
		// With no items, the region is left as it was, as when editing an existing address.
		if (items.length > 0) {
			a.findViewById(R.id.tv_region).performClick();
		}
		for (int item : items) {
			// Each pick opens the next level's dialog asynchronously, so waiting for a new dialog
			// keeps the picks in order.
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != last[0]);
			last[0] = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(last[0]).clickOnItem(item);
		}
		((TextView) a.findViewById(R.id.et_address)).setText(address);
		((TextView) a.findViewById(R.id.et_contact)).setText("王五");
		((TextView) a.findViewById(R.id.et_phone)).setText("137");
		a.findViewById(R.id.btn_save).performClick();
	}

	static Object item(Activity a, int id, int position) {
		return list(a, id).getAdapter().getItem(position);
	}

	@Test
	public void addressesAddEditAndDeleteTheirRow() throws Exception {
		TestSupport.newUser();
		ActivityAddressManager am = start(ActivityAddressManager.class);
		// Items 0, 1 and 0 pick the first entry, then the second, then the first, one per region
		// level.
		save(am, "经十路1号", 0, 1, 0);
		await(() -> count(am, R.id.lv_address) == 1);
		// The list items are strings that join contact, phone and the full address.
		assertEquals("王五  137\n山东省济南市历下区经十路1号", item(am, R.id.lv_address, 0));
		// Outside delete mode, tapping a row loads it into the form; saving with no region picks
		// keeps its district.
		list(am, R.id.lv_address).performItemClick(null, 0, 0);
		save(am, "经十路2号");
		await(() -> item(am, R.id.lv_address, 0).toString().endsWith("历下区经十路2号"));
		// The new button clears the form so the next save adds an address instead of updating one.
		am.findViewById(R.id.btn_new).performClick();
		save(am, "泰山大街3号", 0, 0, 1);
		await(() -> count(am, R.id.lv_address) == 2);

		// In delete mode, tapping row 0 removes the edited address.
		am.findViewById(R.id.title_right).performClick();
		list(am, R.id.lv_address).performItemClick(null, 0, 0);
		await(() -> count(am, R.id.lv_address) == 1);
		ActivityAddressManager again = start(ActivityAddressManager.class);
		await(() -> count(again, R.id.lv_address) == 1);
		assertTrue(item(again, R.id.lv_address, 0).toString().endsWith("山东省泰安市岱岳区泰山大街3号"));
	}

	@Test
	public void historyOrdersListAndDeleteTheirRow() throws Exception {
		// The fresh user has no orders; each of parks 4 and 5 goes through booking, entry and
		// leaving by raw posts.
		long uid = TestSupport.newUser().getUid();
		for (int park = 4; park < 6; park++) {
			// The order matters, because each command acts on the state the previous one left.
			for (String cmd : new String[] { "parkAppointment.do", "parkInPark.do", "parkLeavePark.do" }) {
				post(cmd, "{user_id:" + uid + ",park_id:" + park + "}");
			}
		}
		ActivityOrderManage om = start(ActivityOrderManage.class);
		await(() -> count(om, R.id.lv_order) == 2);
		Object kept = item(om, R.id.lv_order, 0);
		assertTrue(kept.toString().contains("已完成"));
		om.findViewById(R.id.title_right).performClick();
		// In delete mode, tapping position 1 removes the second order, so the first must be what
		// remains.
		list(om, R.id.lv_order).performItemClick(null, 1, 0);
		await(() -> count(om, R.id.lv_order) == 1);
		assertEquals(kept, item(om, R.id.lv_order, 0));
		ActivityOrderManage again = start(ActivityOrderManage.class);
		await(() -> count(again, R.id.lv_order) == 1);
		// After a reload the kept order is still there alone, showing the server deleted the other
		// one.
		assertEquals(kept, item(again, R.id.lv_order, 0));
	}

	@Test
	public void repliesLackingTheirFieldsReachTheFailureCallback() throws Exception {
		// Each protocol must route a reply lacking its data, whether status 0 or an empty object,
		// to its named failure method.
		assertEquals("getHistoryOrderBillFailed", TestSupport.callback(new ProtocolBillGetHistoryOrder(), "{\"status\":0}"));
		assertEquals("carlistFailed", TestSupport.callback(new ProtocolParkCarlist(), "{\"status\":0}"));
		assertEquals("carAddCarnoFailed", TestSupport.callback(new ProtocolCarAddCarno(), "{\"status\":0}"));
		assertEquals("addressDeleteFailed", TestSupport.callback(new ProtocolParkAddressDelete(), "{}"));
		assertEquals("addressAddOrUpdateFailed", TestSupport.callback(new ProtocolParkAddOrUpdate(), "{}"));
		assertEquals("getAddressFailed", TestSupport.callback(new ProtocolParkAddressGetProvince(), "{\"status\":0}"));
		assertEquals("AddressListFailed", TestSupport.callback(new ProtocolParkAddressList(), "{\"status\":0}"));
	}
}
