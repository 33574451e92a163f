/*
 * Shows the user's current booking and lets them enter and leave the lot. onCreate fetches the
 * order behind a progress dialog. The in and out buttons send requests for the loaded order's lot
 * and bill. A success on either triggers a fresh order fetch, so the shown state follows the
 * server. Every reply goes through send to handler, which dismisses the progress dialog, stores or
 * clears the order and updates the text views.
 */
package com.example.parking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.landetia.model.ModelAppointment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelCurrentOrderDetail;
import com.renvatec.ProtocolBillGetCurrentOrderDetail;
import com.renvatec.ProtocolParkInPark;
import com.renvatec.ProtocolParkOutPark;
import com.tools.Network;

/**
 * 我的预约：当前订单，入场和出场后重新显示订单状态
 */
public class ActivityMyAppointment extends TitleBaseActivity implements
		ProtocolBillGetCurrentOrderDetail.ProtocolBillGetCurrentOrderDetailDelegate,
		ProtocolParkInPark.ProtocolParkInParkDelegate, ProtocolParkOutPark.ProtocolParkOutParkDelegate {
	@ViewInject(R.id.tv_order_park)
	private TextView tvPark;
	@ViewInject(R.id.tv_order_info)
	private TextView tvInfo;
	@ViewInject(R.id.tv_order_state)
	private TextView tvState;
	/**
	 * Null until an order loads, and null again after a failed fetch. The in and out buttons do
	 * nothing while it is null.
	 */
	private ModelCurrentOrderDetail order;
	/** in_out_status 0/1/2 */
	private static final String[] STATES = { "已预约，未入场", "已入场", "已出场" };
	/**
	 * Message codes for handler, posted through send by the delegate callbacks.
	 */
	private final int msgOrderSuccess = 1;
	private final int msgOrderFailed = 2;
	private final int msgInOutSuccess = 3;
	private final int msgInOutFailed = 4;

	@Override
	public int setContentContainer() {
		return R.layout.activity_my_appointment;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("我的预约");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCurrentOrderDetail();
	}

	private void getCurrentOrderDetail() {
		// handler dismisses this on every message it handles, including in and out results.
		showProgressDialog("获取订单信息...");
		new Network().send(new ProtocolBillGetCurrentOrderDetail().setDelegage(this), 1, true, false);
	}

	@OnClick(R.id.bt_in_park)
	public void inParkOnClick(View v) {
		if (order != null) {
			ProtocolParkInPark protocol = new ProtocolParkInPark();
			protocol.setDelegate(this);
			// The lot id is sent as text, while the bill id is passed exactly as the order returns
			// it.
			protocol.setParkId(String.valueOf(order.getPark_id()));
			protocol.setBillId(order.getBill_id());
			new Network().send(protocol, 1, true, false);
		}
	}

	@OnClick(R.id.bt_out_park)
	public void outParkOnClick(View v) {
		if (order != null) {
			ProtocolParkOutPark protocol = new ProtocolParkOutPark();
			protocol.setDelegate(this);
			protocol.setParkId(String.valueOf(order.getPark_id()));
			protocol.setBillId(order.getBill_id());
			new Network().send(protocol, 1, true, false);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dissmissProgress();
			switch (msg.what) {
			case msgOrderSuccess:
				order = (ModelCurrentOrderDetail) msg.obj;
				tvPark.setText(order.getPark_name() + "\n" + order.getPark_address());
				tvInfo.setText("预约单号：" + order.getBill_id() + "\n车牌号：" + order.getCarno()
						+ "\n预约时间：" + order.getOrder_time() + "\n最晚入场：" + order.getOrder_reserve_time()
						+ "\n费用：" + order.getOrder_fee() + "元");
				// in_out_status picks the STATES entry. For example, 1 shows 已入场.
				tvState.setText(STATES[Integer.valueOf(order.getIn_out_status())]);
				break;
			case msgOrderFailed:
				// Clearing the order makes the in and out buttons inert until a later fetch
				// succeeds. The error text takes the state view's place.
				order = null;
				tvState.setText(msg.obj.toString());
				break;
			case msgInOutSuccess:
				// The reply's ModelAppointment is not used. The order is fetched again instead,
				// which shows the progress dialog again.
				getCurrentOrderDetail();
				break;
			case msgInOutFailed:
				showToast(msg.obj.toString());
				break;
			}
		}
	};

	/**
	 * Wraps a result in a Message for handler, so every callback updates the views on the main
	 * thread.
	 */
	private void send(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public void billGetCurrentOrderDetailSuccess(ModelCurrentOrderDetail orderDetail) {
		send(msgOrderSuccess, orderDetail);
	}

	@Override
	public void billGetCurrentOrderDetailFailed(String msg) {
		send(msgOrderFailed, msg);
	}

	@Override
	public void getParkInParkSuccess(int status, ModelAppointment ma) {
		send(msgInOutSuccess, ma);
	}

	@Override
	public void getParkInParkFail(String errorMsg) {
		send(msgInOutFailed, errorMsg);
	}

	@Override
	public void getParkOutParkSuccess(int status, ModelAppointment ma) {
		send(msgInOutSuccess, ma);
	}

	@Override
	public void getParkOutParkFail(String strError) {
		send(msgInOutFailed, strError);
	}
}
