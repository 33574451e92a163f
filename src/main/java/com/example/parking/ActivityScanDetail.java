/*
 * Parking detail screen built on TitleBaseActivity: setContentContainer supplies the layout,
 * setInject binds the annotated views and initTitleBar sets the title and back button. The payment
 * button opens ActivityAppointmentPayment with a fixed name and amount. As a ProtocolParkInPark
 * delegate, the screen receives results on the network side and forwards them to handler, which
 * keeps a successful appointment and calls setData, or logs the failure.
 */
package com.example.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landetia.model.ModelAppointment;
import com.renvatec.ProtocolParkInPark;
import com.tools.MyLog;

/**
 * 停车详情界面：车牌号、入库时间、出库时间、停留时间及各项费用
 * */
public class ActivityScanDetail extends TitleBaseActivity implements ProtocolParkInPark.ProtocolParkInParkDelegate{

	private final String TAG = "ActivityScanDetail";
	@ViewInject(R.id.tv_plate_number)
	private TextView tvPlateNumber;
	@ViewInject(R.id.tv_in_garage)
	private TextView tvInGarage;
	@ViewInject(R.id.tv_out_garage)
	private TextView tvOutGarage;
	@ViewInject(R.id.tv_residence_time)
	private TextView tvResidenceTime;
	@ViewInject(R.id.tv_appointment_money)
	private TextView tvAppointmentMoney;
	@ViewInject(R.id.tv_parking_money)
	private TextView tvParkingMoney;
	@ViewInject(R.id.tv_sum_money)
	private TextView tvSumMoney;
	/**
	 * Holds the last appointment delivered through handler.
	 */
	private ModelAppointment appointment;
	@Override
	public int setContentContainer() {
		return R.layout.activity_scan_detail;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText(R.string.scan_detail);
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The extras use the keys paymentName and paymentMoney; the amount is sent as the string "30".
	 */
	@OnClick({ R.id.bt_payment_off })
	public void paymentOnClick(View v) {
		Intent intent = new Intent(this, ActivityAppointmentPayment.class);
		Bundle bundle = new Bundle();
		bundle.putString("paymentName", "停车费用");
		bundle.putString("paymentMoney", "30");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * dissmissProgress runs first for every message, including unknown what values.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			dissmissProgress();
			switch (msg.what) {
			case 1:
				appointment = (ModelAppointment) msg.obj;
				setData();
				break;
			case 2:
				MyLog.d(TAG, msg.obj.toString());
				break;
			}
		};
	};

	private void setData() {
		
	}

	@Override
	public void getParkInParkSuccess(int status, ModelAppointment appointment) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = appointment;
		handler.sendMessage(msg);
	}

	@Override
	public void getParkInParkFail(String errorMessage) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}

}
