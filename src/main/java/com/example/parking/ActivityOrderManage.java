/*
 * Shows history orders page by page, loading the next page on each footer pull. Fetched orders are
 * appended to orderList, and after every handler message the string adapter is rebuilt from
 * orderList and the footer spinner is stopped. In deleteMode a tapped row sends a delete for its
 * bill_id. On success, the order with the returned id is removed and the rows are rebuilt.
 */
package com.example.parking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.util.Constant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.models.ModelHistoryOrder;
import com.pulltorefreshview.PullToRefreshView;
import com.renvatec.ProtocolBillGetHistoryOrder;
import com.renvatec.ProtocolDeleteHistoryOrderBill;
import com.tools.Network;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理：历史订单（上拉加载更多）；标题右键切换删除模式
 */
public class ActivityOrderManage extends TitleBaseActivity implements
		ProtocolBillGetHistoryOrder.ProtocolBillGetHistoryOrderDelegate,
		ProtocolDeleteHistoryOrderBill.ProtocolDeleteHistoryOrderBillDetailDelegate {

	/**
	 * Handler codes; LISTSUCCESS and DELETESUCCESS carry data in obj, and LISTFAILED carries the
	 * error text.
	 */
	private static final int LISTSUCCESS = 1;
	private static final int LISTFAILED = 2;
	private static final int DELETESUCCESS = 3;

	@ViewInject(R.id.lv_order)
	private ListView lvOrder;
	@ViewInject(R.id.pull_to_refresh_view)
	private PullToRefreshView pullToRefreshView;
	private ArrayAdapter<String> adapter;
	/**
	 * The source of truth for the rows: row i of the adapter is always orderList.get(i), because
	 * the handler rebuilds the rows in list order.
	 */
	private List<ModelHistoryOrder> orderList = new ArrayList<ModelHistoryOrder>();
	/**
	 * Advances only when a non-empty page arrives, so a failed or empty fetch asks for the same
	 * page again next time.
	 */
	private int page = 1;

	@Override
	public int setContentContainer() {
		return R.layout.activity_order_manage;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("订单管理");
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		setDeleteModeButton("点击订单即删除");
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lvOrder.setAdapter(adapter);
		lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (deleteMode) {
					ProtocolDeleteHistoryOrderBill protocol = new ProtocolDeleteHistoryOrderBill().setDelegage(ActivityOrderManage.this);
					// Indexing orderList by row position holds because the rows mirror orderList.
					protocol.setData(orderList.get(position).bill_id);
					new Network().send(protocol, 1, true, false);
				}
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getHistoryOrder();
			}
		});
		getHistoryOrder();
	}

	private void getHistoryOrder() {
		ProtocolBillGetHistoryOrder protocol = new ProtocolBillGetHistoryOrder().setDelegage(this);
		// Both values scale with PAGESIZENUM; if it were 10, the first request would send (10, 10)
		// and the second (20, 10).
		protocol.setData(Constant.PAGESIZENUM * page, Constant.PAGESIZENUM);
		new Network().send(protocol, 1, true, false);
	}

	@Override
	public void getHistoryOrderBillSuccess(ArrayList<ModelHistoryOrder> data) {
		handler.obtainMessage(LISTSUCCESS, data).sendToTarget();
	}

	@Override
	public void getHistoryOrderBillFailed(String msg) {
		handler.obtainMessage(LISTFAILED, msg).sendToTarget();
	}

	@Override
	public void deleteHistoryOrderBillSuccess(String data) {
		// The returned string is later matched against bill_id to find the order to remove.
		handler.obtainMessage(DELETESUCCESS, data).sendToTarget();
	}

	@Override
	public void deleteHistoryOrderBillFailed(String msg) {
		showToast(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LISTSUCCESS:
				List<ModelHistoryOrder> data = (List<ModelHistoryOrder>) msg.obj;
				// An empty page leaves page and orderList unchanged.
				if (data.size() != 0) {
					page++;
					orderList.addAll(data);
				}
				break;
			case LISTFAILED:
				showToast((String) msg.obj);
				break;
			case DELETESUCCESS:
				for (ModelHistoryOrder order : orderList) {
					if (order.bill_id.equals(msg.obj)) {
						// The break right after remove is needed: continuing the for-each over a
						// list just changed would throw ConcurrentModificationException.
						orderList.remove(order);
						break;
					}
				}
				break;
			}
			// Runs for every message, including failures, so the rows always match orderList.
			adapter.clear();
			for (ModelHistoryOrder order : orderList) {
				adapter.add(order.park_name + "  " + order.order_state + "\n" + order.park_address);
			}
			// Ends the footer refresh in every case, so a failed or empty load does not leave the
			// spinner showing.
			pullToRefreshView.onFooterRefreshComplete();
		}
	};
}
