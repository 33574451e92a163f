/*
 * Shows a charge whose name and amount arrive as the "paymentName" and "paymentMoney" string
 * extras, and pays it through PayService with the Alipay channel constant. When PayService.pay
 * returns true, the page shows a success toast and closes. Otherwise it stays open for another
 * try.
 */
package com.example.parking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import billing.PayService;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.interfaces.ParkInterfaces;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 支付：显示费用名称和金额，通过支付服务付款
 */
public class ActivityAppointmentPayment extends TitleBaseActivity {
	@ViewInject(R.id.tv_payment_name)
	private TextView tvPaymentName;
	@ViewInject(R.id.tv_payment_money)
	private TextView tvPaymentMoney;
	/**
	 * Kept as text for display and parsed with Double.valueOf only when paying. For example,
	 * "12.5" shows as 12.5元 and is paid as 12.5.
	 */
	private String paymentMoney;

	@Override
	public int setContentContainer() {
		return R.layout.activity_appointment_payment;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("支付");
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		paymentMoney = bundle.getString("paymentMoney");
		tvPaymentName.setText(bundle.getString("paymentName"));
		tvPaymentMoney.setText(paymentMoney + "元");
	}

	@OnClick(R.id.bt_pay)
	public void payOnClick(View v) {
		// 停车详情没有传订单号
		if (PayService.pay(this, ParkInterfaces.ALIPAY, null, Double.valueOf(paymentMoney))) {
			showToast("支付成功");
			finish();
		} else {
			showToast("支付未完成");
		}
	}
}
