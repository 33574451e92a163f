/*
 * Displays one bill, whose fields all arrive as intent extras, with one labelled text view per
 * field. Nothing is fetched. A missing string extra prints as "null" and a missing number as 0.
 */
package com.example.parking;

import android.os.Bundle;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 账单详情：显示支付账单管理传来的账单信息
 */
public class ActivityBillDetail extends TitleBaseActivity {
	@ViewInject(R.id.tv_park_name)
	private TextView tvParkName;
	@ViewInject(R.id.tv_in_time)
	private TextView tvInTime;
	@ViewInject(R.id.tv_out_time)
	private TextView tvOutTime;
	@ViewInject(R.id.tv_total_fee)
	private TextView tvTotalFee;
	@ViewInject(R.id.tv_fee)
	private TextView tvFee;
	@ViewInject(R.id.tv_is_first_pay)
	private TextView tvIsFirstPay;
	@ViewInject(R.id.tv_order_end_time)
	private TextView tvOrderEndTime;

	@Override
	public int setContentContainer() {
		return R.layout.activity_bill_detail;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("账单详情");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		tvParkName.setText("停车场：" + bundle.getString("park_name"));
		tvInTime.setText("入场时间：" + bundle.getString("in_time"));
		tvOutTime.setText("出场时间：" + bundle.getString("out_time"));
		// The double is printed through string concatenation, so 12.5 shows as ￥12.5 and 12 shows
		// as ￥12.0.
		tvTotalFee.setText("停车费用：￥" + bundle.getDouble("total_fee"));
		tvFee.setText("实付金额：￥" + bundle.getDouble("fee"));
		// Only the value 1 means a first payment. A 0, a missing key or any other value shows 否.
		tvIsFirstPay.setText("首次付款：" + (bundle.getInt("is_first_pay") == 1 ? "是" : "否"));
		tvOrderEndTime.setText("支付时间：" + bundle.getString("order_end_time"));
	}
}
