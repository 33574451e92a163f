/*
 * Robolectric tests of the paid-bill list, the bill detail screen and the invoice screens, with
 * the local test server started before each test. pageAll drives a list through footer refreshes
 * until the end toast appears, then checks that later pages only appended new, unrepeated ids. ids
 * and text read adapter items and views for the assertions. The invoice test chains three screens:
 * selection, the invoice form, and a second selection screen. That second list only shrinks if the
 * server recorded the first submission.
 */
package com.example.parking;

import static com.example.parking.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.models.ModelBill;
import com.pulltorefreshview.PullToRefreshView;
import com.renvatec.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paid bills (user 1) and invoices (seed user 901 with 11 not invoiced bills 9001-9011). */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

	/**
	 * Runs before every test, so each login, page load and submission reaches a running server.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** Pulls up until the end message; returns the shown bill ids, checked for repeats. */
	private static List<String> pageAll(ListView lv) {
		// The adapter appears only after the first page arrives asynchronously; reading ids before
		// then would throw on a null adapter.
		await(() -> lv.getAdapter() != null);
		// The loop ends on any toast, so one left over from login or an earlier screen would stop
		// paging before the first footer load.
		ShadowToast.reset();
		// The first page is kept so the later check can prove that pages append after it.
		List<String> first = ids(lv);
		while (ShadowToast.getTextOfLatestToast() == null) {
			// The row count before this load lets the wait below tell that a page arrived.
			int n = lv.getAdapter().getCount();
			((PullToRefreshView) lv.getParent()).footerRefreshing();
			// Either more rows or a toast ends the wait. A load that adds rows loops again, and a
			// load that adds none must raise the end toast or the await fails. For example, the
			// first page of 10 grows, then a further load adds nothing and shows the toast.
			await(() -> lv.getAdapter().getCount() > n || ShadowToast.getTextOfLatestToast() != null);
		}
		// Any other toast, such as an error message, fails here instead of passing as the end of
		// data.
		assertEquals("当前没有更多的数据", ShadowToast.getTextOfLatestToast());
		List<String> ids = ids(lv);
		// Earlier rows must keep their positions, so a footer load must not replace or reorder the
		// list.
		assertEquals(first, ids.subList(0, first.size()));
		// Equal sizes of the set and the list mean no bill appeared twice across page boundaries.
		assertEquals(ids.size(), new HashSet<String>(ids).size());
		return ids;
	}

	/**
	 * Reads each item as a ModelBill in adapter order, so a different item type would throw a
	 * ClassCastException.
	 */
	private static List<String> ids(ListView lv) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			ids.add(((ModelBill) lv.getAdapter().getItem(i)).getBill_id());
		}
		return ids;
	}

	/**
	 * The id must name a TextView under root; a missing view would throw on the null result.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void paidBillsPageAndOpenDetailAndInvoiceScreen() {
		TestSupport.login(TestSupport.ACCOUNT, TestSupport.PASSWORD);
		ActivityPayBillManager a = Robolectric.buildActivity(ActivityPayBillManager.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_pay_bill_manager);
		// The first page alone must hold exactly 10 rows before paging continues.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		List<String> ids = pageAll(lv);
		// Bills 1001 to 1013 must all appear somewhere across the pages; extra ids are allowed.
		for (int id = 1001; id <= 1013; id++) {
			assertTrue(ids.contains("" + id));
		}
		int row = ids.indexOf("1001");
		// getView with a null convertView builds a fresh row for that position, so its state text
		// is read without the row being on screen.
		assertEquals("已开票", text(lv.getAdapter().getView(row, null, lv), R.id.tv_state));
		assertEquals("开取中", text(lv.getAdapter().getView(ids.indexOf("1004"), null, lv), R.id.tv_state));

		// Even with a null view, the click reaches the item listener with the row position.
		lv.performItemClick(null, row, row);
		// The detail start is only recorded as an intent; building the screen from it checks the
		// extras it carries.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityBillDetail.class.getName(), intent.getComponent().getClassName());
		ActivityBillDetail d = Robolectric.buildActivity(ActivityBillDetail.class, intent).setup().get();
		View v = d.getWindow().getDecorView();
		assertEquals("停车场：泰山广场地下停车场", text(v, R.id.tv_park_name));
		assertEquals("入场时间：2025-01-03 08:00:00", text(v, R.id.tv_in_time));
		assertEquals("出场时间：2025-01-03 10:10:00", text(v, R.id.tv_out_time));
		assertEquals("停车费用：￥15.0", text(v, R.id.tv_total_fee));
		assertEquals("实付金额：￥10.0", text(v, R.id.tv_fee));
		assertEquals("首次付款：是", text(v, R.id.tv_is_first_pay));

		((PullToRefreshView) lv.getParent()).headerRefreshing();
		// A header refresh must reload back to a single page of 10, dropping the paged rows.
		await(() -> lv.getAdapter().getCount() == 10);
		a.findViewById(R.id.title_right).performClick();
		assertEquals(ActivityGetInvoice.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void invoiceForTwoTickedBillsClosesBothScreens() {
		// Logs in as the seed user whose 11 bills are not yet invoiced.
		TestSupport.login("13700009001", "123456");
		ActivityGetInvoice g = Robolectric.buildActivity(ActivityGetInvoice.class).setup().get();
		ListView lv = (ListView) g.findViewById(R.id.lv_get_invoice);
		List<String> ids = pageAll(lv);
		assertEquals(11, ids.size());
		View push = g.findViewById(R.id.push_get_invoice);
		// With nothing ticked, the press only shows a toast and starts nothing.
		push.performClick();
		assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
		// Rows 0 and 10 are tapped once, and row 5 twice so that it toggles back off, leaving two
		// ticked.
		for (int row : new int[] {0, 10, 5, 5}) {
			lv.performItemClick(null, row, row);
		}
		push.performClick();
		Intent ask = shadowOf(g).getNextStartedActivityForResult().intent;
		// The billId extra joins the ticked ids with commas, here row 0 then row 10.
		assertEquals(ids.get(0) + "," + ids.get(10), ask.getStringExtra("billId"));
		// Select-all ticks every row, so the next request carries all 11 ids.
		g.findViewById(R.id.push_order_selected).performClick();
		push.performClick();
		assertEquals(String.join(",", ids), shadowOf(g).getNextStartedActivityForResult().intent.getStringExtra("billId"));

		// The form is built from the earlier two-bill intent, so the submission covers only those
		// two bills.
		ActivityInvoiceInfo info = Robolectric.buildActivity(ActivityInvoiceInfo.class, ask).setup().get();
		ListView addr = (ListView) info.findViewById(R.id.lv_address);
		await(() -> addr.getAdapter() != null);
		addr.performItemClick(null, 0, 0);
		((EditText) info.findViewById(R.id.et_institutions)).setText("泰安某公司");
		info.findViewById(R.id.btn_submit).performClick();
		// Submission is asynchronous; the form finishes only after the server accepts it.
		await(info::isFinishing);
		assertEquals(1, shadowOf(info).getResultCode());
		// Handing result code 1 back to the selection screen must close it as well.
		shadowOf(g).receiveResult(ask, 1, null);
		assertTrue(g.isFinishing());

		// A fresh screen reloads from the server, so its list shows what the server recorded.
		ActivityGetInvoice again = Robolectric.buildActivity(ActivityGetInvoice.class).setup().get();
		List<String> left = pageAll((ListView) again.findViewById(R.id.lv_get_invoice));
		// 11 bills minus the 2 submitted leaves 9.
		assertEquals(9, left.size());
		assertFalse(left.contains(ids.get(0)) || left.contains(ids.get(10)));
	}

	@Test
	public void failuresShowServerMessageAndSelectionNeedsNoList() {
		// Logged out, the list request fails and the server's message is shown as a toast.
		TestSupport.logout();
		ActivityGetInvoice g = Robolectric.buildActivity(ActivityGetInvoice.class).setup().get();
		await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// Select-all before any list has loaded must not throw and leaves nothing ticked, so the
		// next press only toasts.
		g.findViewById(R.id.push_order_selected).performClick();
		g.findViewById(R.id.push_get_invoice).performClick();
		assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());

		TestSupport.login("13700009001", "123456");
		// Only a billId extra is supplied, so the form is submitted with no address chosen.
		Intent intent = new Intent().putExtra("billId", "9001");
		ActivityInvoiceInfo info = Robolectric.buildActivity(ActivityInvoiceInfo.class, intent).setup().get();
		info.findViewById(R.id.btn_submit).performClick();
		await(() -> "请选择收件地址".equals(ShadowToast.getTextOfLatestToast()));
		// A missing address must keep the form open.
		assertFalse(info.isFinishing());
	}

	@Test
	public void repliesLackingTheirFieldsReachTheFailureCallback() throws Exception {
		// TestSupport.callback feeds a raw reply to a protocol and returns the listener method it
		// reached. A status-0 reply or an empty object without the expected fields must reach the
		// failure method.
		assertEquals("getPayInfoListFailed", TestSupport.callback(new ProtocolParkBillGetPayInfoList(), "{\"status\":0}"));
		assertEquals("getInvoiceFailed", TestSupport.callback(new ProtocolParkBillGetInvoice(), "{}"));
	}
}
