/*
 * Shows a parking bill from the intent extras and pays it through PayService with Alipay or
 * WeChat. The outcome opens a success or failure screen that gets the same extras, and then this
 * screen closes. Views are looked up with findViewById instead of injection, so
 * ActivityParkPayDetailFirstUse can reuse the class unchanged.
 */
package com.example.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.interfaces.ParkInterfaces;

import billing.PayService;

/**
 * 停车缴费详情：停车票号、订单号、入场时间、金额，选择支付宝或微信支付
 */
public class ActivityParkPayDetail extends TitleBaseActivity implements
		View.OnClickListener {

	/**
	 * Extras kept from onCreate so onClick can pass the order number, amount and all fields to the
	 * next screen.
	 */
	Bundle in = null;

	@Override
	public int setContentContainer() {
		return R.layout.activity_park_pay_detail;
	}

	@Override
	public void setInject() {
		// 不用注入：ActivityParkPayDetailFirstUse 继承本类，而注入只认运行类自己声明的成员
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Expects the extras Ticket_No, order_no and Entry_Parking_Time as strings, and
		// Pay_Cash_Value as a double.
		super.onCreate(savedInstanceState);
		in = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_ticket_no)).setText("停车票号：" + in.getString("Ticket_No"));
		((TextView) findViewById(R.id.tv_order_no)).setText("订单号：" + in.getString("order_no"));
		((TextView) findViewById(R.id.tv_entry_time)).setText("入场时间：" + in.getString("Entry_Parking_Time"));
		((TextView) findViewById(R.id.tv_pay_cash)).setText("应付金额：" + in.getDouble("Pay_Cash_Value") + "元");
		findViewById(R.id.btn_alipay).setOnClickListener(this);
		findViewById(R.id.btn_weixin).setOnClickListener(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("缴费详情");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_integral_exchange));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Any click that is not btn_alipay is treated as WeChat, since only these two buttons use
		// this listener.
		int payType = v.getId() == R.id.btn_alipay ? ParkInterfaces.ALIPAY : ParkInterfaces.WEIXIN;
		Intent intent;
		// PayService.pay returns its boolean result directly, and that result chooses the next
		// screen.
		if (PayService.pay(this, payType, in.getString("order_no"), in.getDouble("Pay_Cash_Value"))) {
			intent = new Intent(this, ActivityPaySuccess.class);
			intent.putExtras(in);
			// Only the success screen receives pay_type in addition to the bill extras.
			intent.putExtra("pay_type", payType);
		} else {
			intent = new Intent(this, ActivityPayFailed.class);
			intent.putExtras(in);
		}
		startActivity(intent);
		// Finishing means Back from the result screen does not return to a bill that was already
		// handled.
		finish();
	}
}
