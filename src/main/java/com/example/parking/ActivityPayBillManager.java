/*
 * Shows the user's paid parking bills in a pull-to-refresh list, loading them page by page from
 * the server through ProtocolParkBillGetPayInfoList. onStart and a header pull reset pageStart to
 * 1 and reload. A footer pull fetches the next page. The protocol's delegate callbacks forward
 * results as Messages to handler, which rebuilds or extends the list on the main thread. pageStart
 * is the shared paging cursor: getPayInfoList reads it to compute the request offset, and handler
 * advances it only after a page arrives.
 */
package com.example.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.parking.adapter.PayBillManagerAdapter;
import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.util.Constant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.models.ModelBill;
import com.renvatec.ProtocolParkBillGetPayInfoList;
import com.pulltorefreshview.PullToRefreshView;
import com.tools.Network;

import java.util.ArrayList;
import java.util.List;

public class ActivityPayBillManager extends TitleBaseActivity implements
		ProtocolParkBillGetPayInfoList.ProtocolParkBillGetPayInfoListDelegate {

	@ViewInject(R.id.lv_pay_bill_manager)
	private ListView lvPayBillManager;
	@ViewInject(R.id.pull_to_refresh_view)
	private PullToRefreshView pullToRefreshView;
	private PayBillManagerAdapter payBillManagerAdapter;

	/**
	 * Bills currently shown; row clicks index into it by position, so it must stay in the same
	 * order as the adapter's rows.
	 */
	private List<ModelBill> billList;
	/**
	 * Paging cursor, reset to 1 for a fresh load and incremented after each page that returns
	 * data.
	 */
	private int pageStart = 1;

	/**
	 * Message codes that handler switches on; the delegate callbacks tag their results with these.
	 */
	private final int MSGGETPAYINFOLISTSUCCESS = 0;
	private final int MSGGETPAYINFOLISTFAIL = 1;

	@Override
	public int setContentContainer() {
		return R.layout.pay_bill_manager_activity;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("支付账单管理");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);
		setRightButton(R.drawable.ic_ticket, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ActivityPayBillManager.this,ActivityGetInvoice.class));
			}
		});
		setRightButtonFirstVisible(true);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onStart() {
		// Reset before fetching so handler treats the response as a first page and replaces the
		// list, so returning to this screen always reloads from the start.
		pageStart = 1;
		getPayInfoList();
		super.onStart();
	}

	private void initView() {
		lvPayBillManager
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								ActivityPayBillManager.this,
								ActivityBillDetail.class);
						Bundle bundle = new Bundle();
						// Copies the clicked bill's fields into extras under these key names for
						// ActivityBillDetail.
						bundle.putString("park_name",
								billList.get(position).getPark_name());
						bundle.putString("in_time",
								billList.get(position).getIn_time());
						bundle.putString("out_time",
								billList.get(position).getOut_time());
						bundle.putDouble("fee",
								billList.get(position).getFee());
						bundle.putInt("is_first_pay",
								billList.get(position).get_ifFirst()); // 设置是否首次付款
						bundle.putDouble("total_fee",billList.get(position).getTotal_fee());
						bundle.putString("order_end_time",billList.get(position).getOrder_end_time());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						pageStart = 1;
						getPayInfoList();
					}
				});
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						getPayInfoList();
					}
				});
	}

	private void getPayInfoList() {
		ProtocolParkBillGetPayInfoList protocol = new ProtocolParkBillGetPayInfoList();
		protocol.setDelegage(this);
		protocol.setInvoiceStatus("-1");
		// Offset is page size times pageStart, so with pageStart 2 the request starts two page
		// sizes in.
		protocol.setPageStart(Constant.PAGESIZENUM * pageStart);
		protocol.setPageSize(Constant.PAGESIZENUM);
		new Network().send(protocol, 1, true, false);
	}

	@Override
	public void getPayInfoListSuccess(ArrayList<ModelBill> data) {
		// Results arrive through the delegate, and a Message to handler moves the list update onto
		// handler's thread.
		Message msg = new Message();
		msg.what = MSGGETPAYINFOLISTSUCCESS;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void getPayInfoListFailed(String errorMessage) {
		Message msg = new Message();
		msg.what = MSGGETPAYINFOLISTFAIL;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}

	/**
	 * Created as a field while the activity is constructed, so with no Looper argument it binds to
	 * the main thread's looper and handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGGETPAYINFOLISTSUCCESS:
				// First page: replaces billList and installs a new adapter, then ends both refresh
				// indicators since either a header pull or onStart may have triggered it.
				if (pageStart == 1) {
					pageStart++;
					billList = (List<ModelBill>) msg.obj;
					payBillManagerAdapter = new PayBillManagerAdapter(
							ActivityPayBillManager.this);
					payBillManagerAdapter.addAll(billList);
					payBillManagerAdapter.notifyDataSetChanged();
					lvPayBillManager.setAdapter(payBillManagerAdapter);
					pullToRefreshView.onHeaderRefreshComplete();
					pullToRefreshView.onFooterRefreshComplete();
				} else {
					List<ModelBill> nextBillList = (List<ModelBill>) msg.obj;
					// A null or empty page leaves pageStart unchanged, so the next footer pull
					// asks for the same offset again; only the footer indicator is ended because
					// header pulls and onStart always request with pageStart 1.
					if (nextBillList != null && nextBillList.size() != 0) {
						pageStart++;
						billList.addAll(nextBillList);
						payBillManagerAdapter.addAll(billList);
						payBillManagerAdapter.notifyDataSetChanged();
						pullToRefreshView.onHeaderRefreshComplete();
						pullToRefreshView.onFooterRefreshComplete();
					} else {
						ActivityPayBillManager.this.showToast("当前没有更多的数据");
						pullToRefreshView.onFooterRefreshComplete();
					}
				}
				break;
			case MSGGETPAYINFOLISTFAIL:
				// On failure the server's message is shown and both indicators are ended, leaving
				// the current list and pageStart as they were.
				showToast(msg.obj.toString());
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				break;
			}
		};
	};
}
