/*
 * Robolectric tests drive the parking-payment screens end to end. A helper logs a user in, then
 * walks the home screen's pay tile through the park picker and the ticket scan screen until either
 * a payment screen starts or a toast appears. Each test then opens the started screens from their
 * intents, taps the pay buttons and checks the routes, extras and texts. PayService records each
 * pay request and answers unpaid unless a test switches it. The server is started before every
 * test so protocol calls have somewhere to go.
 */
package com.example.parking;

import static com.example.parking.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.parking.interfaces.ParkInterfaces;
import com.landetia.model.PreferentialVolume;
import com.renvatec.*;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import billing.PayService;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Before
	public void setUp() {
		// Runs before every test. TestSupport.newUser calls it again, so tests that register a
		// fresh user run it twice.
		TestSupport.startServer();
	}

	/** Logged in, and saved as the login saves it, so that the home screen restores the user. */
	private static void login(String account, String password) {
		// TestSupport.login also fills the ModelUserInfo singleton, and the uid it returns is what
		// goes into the saved preferences.
		long uid = TestSupport.login(account, password).getUid();
		// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the values are already
		// there when the next ActivityHome is built. The key names, including passwork, are used
		// exactly as they stand.
		RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putBoolean("islogin", true)
				.putString("account", account).putString("passwork", password).putLong("userid", uid).commit();
	}

	/** Home tile 扫码支付, park chosen, ticket typed: the screen home opens next, or null (toast). */
	private static Intent payByTicket(String ticket, int parkId) {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		// The loop body is empty on purpose: it drains every activity the home screen started
		// during setup, so the next getNextStartedActivity returns only what the tile click
		// starts.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.rl_park_pay).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityGetCurrentParkByHand.class.getName(), pick.getComponent().getClassName());
		// Plays the park picker's answer. Only parkid differs between calls; the name and address
		// are the same fixed strings each time.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("parkname", "P")
				.putExtra("parkid", parkId).putExtra("parkaddress", "A"));
		Intent scan = shadowOf(home).getNextStartedActivity();
		// The scan screen must be requested with scanType 5. The same intent is used to build it,
		// so the screen sees that extra.
		assertEquals(5, scan.getIntExtra("scanType", 0));
		ActivityScanCode sc = Robolectric.buildActivity(ActivityScanCode.class, scan).setup().get();
		((TextView) sc.findViewById(R.id.et_scan_code)).setText(ticket);
		// Confirm sets the scan screen's result code and intent, which are read back from its
		// shadow below.
		sc.findViewById(R.id.btn_scan_confirm).performClick();
		// Cleared here so that the wait below reacts only to a toast raised while the home screen
		// handles this ticket, not to one left over from an earlier call.
		ShadowToast.reset();
		// Delivers the scan result to the home screen as the framework would once the scan screen
		// finished. The order lookup starts from here, and its reply arrives asynchronously.
		shadowOf(home).receiveResult(scan, shadowOf(sc).getResultCode(), shadowOf(sc).getResultIntent());
		// A one-slot array lets the lambda store the intent. getNextStartedActivity removes the
		// intent it returns, so the intent must be kept on the poll that finds it.
		Intent[] next = new Intent[1];
		// Ends on whichever comes first. If it ends on the toast, next[0] is still null and the
		// caller gets null, as in the not-found case.
		await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null || ShadowToast.getLatestToast() != null);
		return next[0];
	}

	/**
	 * Checks the intent's target before building, so a wrong route fails naming both classes. A
	 * null intent (nothing was started) throws NullPointerException here instead.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void payByTicketEndsOnFailureAndRepayReturnsToDetail() {
		login(TestSupport.ACCOUNT, TestSupport.PASSWORD);
		// With the fixed account, ticket T1001 at park 1 must show 15.0 as the amount due.
		ActivityParkPayDetail detail = open(ActivityParkPayDetail.class, payByTicket("T1001", 1));
		assertEquals("应付金额：15.0元", text(detail, R.id.tv_pay_cash));
		detail.findViewById(R.id.btn_weixin).performClick();
		// PayService keeps the pay type of its last request. By default it answers unpaid, which
		// is why the next screen is the failure screen.
		assertEquals(ParkInterfaces.WEIXIN, PayService.lastPayType());
		ActivityPayFailed failed = open(ActivityPayFailed.class, shadowOf(detail).getNextStartedActivity());
		failed.findViewById(R.id.btn_repay).performClick();
		// Repay on the failure screen must lead back to the plain detail screen; open fails if
		// anything else was started.
		open(ActivityParkPayDetail.class, shadowOf(failed).getNextStartedActivity());
	}

	@Test
	public void ticketRulesAndFirstPaymentRouting() throws Exception {
		// A freshly registered user who has never paid. This is what routes the lookup to the
		// first-use detail screen below.
		login(TestSupport.newUser().getAccount(), "111111");
		// The screen is built without an intent and confirmed with an empty ticket field. It must
		// show a toast and stay open.
		ActivityScanCode sc = Robolectric.buildActivity(ActivityScanCode.class).setup().get();
		sc.findViewById(R.id.btn_scan_confirm).performClick();
		assertEquals("请输入停车票号", ShadowToast.getTextOfLatestToast());
		assertFalse(sc.isFinishing());

		// An unknown ticket gives no screen, only the not-found toast.
		assertNull(payByTicket("T9999", 3));
		assertEquals("未找到订单", ShadowToast.getTextOfLatestToast());
		// T3001 is found under park 3 (next step), but under park 1 it yields no screen, so the
		// lookup depends on both ticket and park.
		assertNull(payByTicket("T3001", 1));

		// The first-use screen is checked by its exact class but held as ActivityParkPayDetail.
		// This compiles only because it extends that class.
		ActivityParkPayDetail first = open(ActivityParkPayDetailFirstUse.class, payByTicket("T3001", 3));
		first.findViewById(R.id.btn_alipay).performClick();
		Intent failed = shadowOf(first).getNextStartedActivity();
		assertEquals(ActivityPayFailed.class.getName(), failed.getComponent().getClassName());
		// The failure screen receives everything needed to retry: the first-use flag 1, the
		// ticket, the order number sent to PayService, and the amount. The amount must be exactly
		// 2.0, since the delta is 0.
		assertEquals(1, failed.getIntExtra("ifFirst", 0));
		assertEquals("T3001", failed.getStringExtra("Ticket_No"));
		assertEquals(PayService.lastOrderNo(), failed.getStringExtra("order_no"));
		assertEquals(2.0, failed.getDoubleExtra("Pay_Cash_Value", 0), 0);
		ActivityPayFailed f = open(ActivityPayFailed.class, failed);
		f.findViewById(R.id.btn_repay).performClick();
		// With ifFirst set, repay goes back to the first-use screen rather than the plain one.
		open(ActivityParkPayDetailFirstUse.class, shadowOf(f).getNextStartedActivity());
	}

	@Test
	public void paidRecordsPaymentAndRedPacketIsClaimed() throws Exception {
		login(TestSupport.newUser().getAccount(), "111111");
		// Opened before paying. For this new user, preferential_volume_l becomes visible, whereas
		// couponListShowsExpiredLast expects it to stay hidden for the fixed account.
		ActivityPreferentialVolume list = Robolectric.buildActivity(ActivityPreferentialVolume.class).setup().get();
		await(() -> list.findViewById(R.id.preferential_volume_l).getVisibility() == View.VISIBLE);

		ActivityParkPayDetail detail = open(ActivityParkPayDetailFirstUse.class, payByTicket("T4001", 4));
		// PayService's answer is static and shared by all tests. It is switched to paid only
		// around this click and reset in finally, even if the click throws.
		PayService.setAnswerPaid(true);
		try {
			detail.findViewById(R.id.btn_alipay).performClick();
		} finally {
			PayService.setAnswerPaid(false);
		}
		// Kept so the success screen can be opened a second time with the same data.
		Intent paid = shadowOf(detail).getNextStartedActivity();
		ActivityPaySuccess success = open(ActivityPaySuccess.class, paid);
		View hongbao = success.findViewById(R.id.hongbao_rl);
		// The red packet panel appears asynchronously, hence the wait rather than an immediate
		// check.
		await(() -> hongbao.getVisibility() == View.VISIBLE);
		success.findViewById(R.id.hongbao_lingqu_Image).performClick();
		// Claiming must hide the panel once the reply is in and toast 领取成功.
		await(() -> hongbao.getVisibility() == View.GONE);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

		assertNull(payByTicket("T4001", 4)); // paid: no order any more
		// Reset so the wait below can match only the toast from reopening the success screen.
		ShadowToast.reset();
		// Reopening with the same intent makes the screen save the payment again, which must be
		// refused because the order is already paid.
		open(ActivityPaySuccess.class, paid);
		await(() -> "保存支付数据失败!该订单已支付".equals(ShadowToast.getTextOfLatestToast()));

		ListView lv = Robolectric.buildActivity(ActivityPreferentialVolume.class).setup().get()
				.findViewById(R.id.preferential_volume_list);
		// The list is filled asynchronously; the wait ends once an adapter has been set.
		await(() -> lv.getAdapter() != null);
		// The claimed red packet must now be the first coupon in the list.
		assertEquals("停车红包", ((PreferentialVolume) lv.getAdapter().getItem(0)).couponName);
	}

	@Test
	public void couponListShowsExpiredLast() {
		login(TestSupport.ACCOUNT, TestSupport.PASSWORD);
		ActivityPreferentialVolume a = Robolectric.buildActivity(ActivityPreferentialVolume.class).setup().get();
		ListView lv = a.findViewById(R.id.preferential_volume_list);
		await(() -> lv.getAdapter() != null);
		// Expired coupons are expected at the end. The last row is CP100003 and shows the validity
		// stamp, while the first row does not.
		int last = lv.getAdapter().getCount() - 1;
		assertEquals("CP100003", ((PreferentialVolume) lv.getAdapter().getItem(last)).couponNo);
		assertEquals(View.VISIBLE, stamp(lv, last));
		assertEquals(View.GONE, stamp(lv, 0));
		// When coupons are present, the preferential_volume_l view must stay hidden.
		assertEquals(View.GONE, a.findViewById(R.id.preferential_volume_l).getVisibility());
	}

	private static int stamp(ListView lv, int row) {
		// Builds a fresh row with a null convertView, so the result does not depend on which rows
		// are currently on screen.
		return lv.getAdapter().getView(row, null, lv).findViewById(R.id.preferential_validity_lttime_image).getVisibility();
	}

	@Test
	public void billRepliesLackingTheirFieldsReachTheFailureCallback() throws Exception {
		// A status-0 reply without the fields each protocol needs must end in that protocol's
		// failure callback. TestSupport.callback reports which delegate method the parser called.
		assertEquals("billGetCurrentOrderInfoFailed", TestSupport.callback(new ProtocolBillGetCurrentOrderInfo(), "{\"status\":0}"));
		assertEquals("billGetPayInfoDetailFailed", TestSupport.callback(new ProtocolParkBillGetPayInfoDetail(), "{\"status\":0}"));
	}
}
