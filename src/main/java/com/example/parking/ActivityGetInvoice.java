/*
 * Lists bills requested with invoice status 0, lets the user tick any of them, and passes the
 * chosen bill ids to ActivityInvoiceInfo. Bills load page by page through the pay-info protocol.
 * Its delegate callbacks post to the handler, which rebuilds the list for the first page and
 * appends later pages. chWhatMap keeps one ticked flag per list position and must stay in step
 * with billList, because the adapter draws the tick boxes from it and the invoice request reads
 * ids by the same positions.
 */
package com.example.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.parking.adapter.GetInvoiceAdapter;
import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.util.Constant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelBill;
import com.renvatec.ProtocolParkBillGetPayInfoList;
import com.pulltorefreshview.PullToRefreshView;
import com.tools.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityGetInvoice extends TitleBaseActivity implements ProtocolParkBillGetPayInfoList.ProtocolParkBillGetPayInfoListDelegate {
	@ViewInject(R.id.lv_get_invoice)
	private ListView lvGetInvoice;
	@ViewInject(R.id.pull_to_refresh_view)
	private PullToRefreshView pullToRefreshView;
	/**
	 * Next page number to request. A value of 1 means the reply rebuilds the list, and each
	 * non-empty page raises it by one.
	 */
	private int pageStart = 1;
	private GetInvoiceAdapter getInvoiceAdapter;
	/**
	 * Maps list position to ticked flag; it is filled with false for each loaded bill.
	 */
	private HashMap<Integer, Boolean> chWhatMap = new HashMap<Integer, Boolean>();
	private List<ModelBill> billList;
	// 获取订单请求成功
	private final int MSGGETPAYINFOLISTSUCCESS = 0;
	// 获取订单请求失败
	private final int MSGGETPAYINFOLISTFAIL = 1;
	@Override
	public int setContentContainer() {
		return R.layout.activity_get_invoice;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("索取发票");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		getPayInfoList();
	}

	private void initView() {
		getInvoiceAdapter = new GetInvoiceAdapter(this, chWhatMap);
		lvGetInvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the tapped row's flag; the map has an entry for every loaded position.
				boolean isSelect = chWhatMap.get(position);
				chWhatMap.put(position, !isSelect);
				getInvoiceAdapter.notifyDataSetChanged();
			}
		});

		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Pull-down restarts from page 1, so the reply replaces the whole list.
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

	/**
	 * 全选
	 */
	@OnClick(R.id.push_order_selected)
	public void allSelectOnClick(View v) {
		// Marks every known position ticked; the count comes from the map, which holds one key per
		// loaded bill.
		for (int i = 0; i < chWhatMap.size(); i++) {
			chWhatMap.put(i, true);
		}
		getInvoiceAdapter.setmChWhatMap(chWhatMap);
		getInvoiceAdapter.notifyDataSetChanged();
	}

	/**
	 * 索取发票
	 */
	@OnClick(R.id.push_get_invoice)
	public void getInvoiceOnClick(View v) {
		StringBuffer billId = new StringBuffer();
		boolean isFirst = true;
		// Joins the ticked bill ids with commas in list order, e.g. positions 0 and 2 with ids 11
		// and 13 give 11,13.
		for (int i = 0; i < chWhatMap.size(); i++) {

			if (chWhatMap.get(i)) {
				if (isFirst) {
					billId.append(billList.get(i).getBill_id().toString());
					isFirst = false;
				} else {
					billId.append("," + billList.get(i).getBill_id().toString());
					isFirst = false;
				}
			}
		}

		// 防止没有选中任何订单时跳转到下一界面
		if ("".equals(billId.toString())) {
			showToast("请选择订单");
		} else {
			Intent intent = new Intent(this, ActivityInvoiceInfo.class);
			Bundle bundle = new Bundle();
			bundle.putString("billId", billId.toString());
			intent.putExtras(bundle);
			// Request code 1; onActivityResult closes this screen when the invoice screen returns
			// result code 1.
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * 请求可开通发票订单列表
	 */
	private void getPayInfoList() {
		ProtocolParkBillGetPayInfoList protocol = new ProtocolParkBillGetPayInfoList();
		protocol.setDelegage(ActivityGetInvoice.this);
		protocol.setInvoiceStatus("0");
		// pageStart is PAGESIZENUM * pageStart, the end of the page asked for: the first request asks
		// for the rows before PAGESIZENUM, the next for those before 2 * PAGESIZENUM.
		protocol.setPageStart(Constant.PAGESIZENUM * pageStart);
		protocol.setPageSize(Constant.PAGESIZENUM);
		new Network().send(protocol, 1, true, false);
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取订单成功
			case MSGGETPAYINFOLISTSUCCESS:
				// 第一次拉取数据
				if (pageStart == 1) {
					pageStart = pageStart + 1;
					billList = (List<ModelBill>) msg.obj;
					// 存入没有选择的选择框状态集合
					chWhatMap = new HashMap<Integer, Boolean>();
					for (int i = 0; i < billList.size(); i++) {
						chWhatMap.put(i, false);
					}
					getInvoiceAdapter = new GetInvoiceAdapter(ActivityGetInvoice.this,
							chWhatMap);
					getInvoiceAdapter.addAll(billList);
					getInvoiceAdapter.notifyDataSetChanged();
					lvGetInvoice.setAdapter(getInvoiceAdapter);
					
					pullToRefreshView.onHeaderRefreshComplete();
					pullToRefreshView.onFooterRefreshComplete();
				} else {
					List<ModelBill> mList = (List<ModelBill>) msg.obj;
					// An empty later page leaves pageStart unchanged, so the next pull asks for
					// the same page again.
					if (mList == null || mList.size() == 0) {
						showToast("当前没有更多的数据");
						pullToRefreshView.onFooterRefreshComplete();
					} else {
						pageStart = pageStart + 1;
						//设置新取过来的数据选择状态
						if ((mList != null) && (mList.size() != 0)) {
							// New keys start at the old list size, so 10 loaded bills plus 10 new
							// ones add keys 10 to 19. This must run before billList grows.
							for (int i = billList.size(); i < billList
									.size() + mList.size(); i++) {
								chWhatMap.put(i, false);
							}
						
						}
						billList.addAll(mList);
						getInvoiceAdapter.addAll(billList);
						getInvoiceAdapter.notifyDataSetChanged();
						pullToRefreshView.onHeaderRefreshComplete();
						pullToRefreshView.onFooterRefreshComplete();
					}
				}

				break;
			// 获取订单失败
			case MSGGETPAYINFOLISTFAIL:
				showToast(msg.obj.toString());
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				break;
			}
		}
	};



	@Override
	public void getPayInfoListSuccess(ArrayList<ModelBill> data) {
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
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {	
		super.onActivityResult(requestCode, responseCode, intent);
		// Result code 1 from the invoice screen closes this screen too.
		if(responseCode==1){
			finish();
		}
	}
}
