/*
 * Lets the user retry or abandon a failed parking payment. Retry forwards the incoming extras
 * unchanged to one of two payment-detail screens, chosen by the ifFirst flag, and cancel goes to
 * the home screen. Both finish this activity so it leaves the back stack.
 */
package com.example.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ActivityPayFailed extends TitleBaseActivity {

	/**
	 * Holds the launching intent's extras; it is filled only when retry is tapped.
	 */
	Bundle in = null;
	
	@Override
	public int setContentContainer() {
		return R.layout.activity_pay_failed;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText(R.string.pay_result);
		setTitleBgColorResource(getResources().getColor(
				R.color.home_integral_exchange));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@OnClick(R.id.btn_repay)
	public void repayOnClick(View v) {
		in = this.getIntent().getExtras();
		System.out.println("重新付款");
		
		System.out.println("ifFirst = " + in.getString("ifFirst"));
		System.out.println("Ticket_No = " + in.getString("Ticket_No"));
		System.out.println("order_no = " + in.getString("order_no"));
		System.out.println("Entry_Parking_Time = " + in.getString("Entry_Parking_Time"));
		System.out.println("Exit_Parking_Time = " + in.getString("Exit_Parking_Time"));
		System.out.println("Pay_Cash_Value = " + in.getDouble("Pay_Cash_Value"));
		
		Intent intent = null;

		// getInt returns 0 when ifFirst is absent or not stored as an int, so such intents go to
		// ActivityParkPayDetail; only the value 1 selects ActivityParkPayDetailFirstUse.
		if (in.getInt("ifFirst") == 1) {
			intent = new Intent(this, ActivityParkPayDetailFirstUse.class);
			// The full extras bundle is passed on, so the detail screen receives the same order
			// and ticket data that reached this one.
			intent.putExtras(ActivityPayFailed.this.getIntent().getExtras());
			this.startActivity(intent);
		} else {
			intent = new Intent(this, ActivityParkPayDetail.class);
			intent.putExtras(ActivityPayFailed.this.getIntent().getExtras());
			this.startActivity(intent);
		}
		finish();
	}

	@OnClick(R.id.btn_cancel)
	public void cancelOnClick(View v) {
		System.out.println("取消");
		System.out.println("Ticket_No = " + this.getIntent().getExtras().getLong("Ticket_No"));
		System.out.println("order_no = " + this.getIntent().getExtras().getLong("order_no"));
		System.out.println("Entry_Parking_Time = " + this.getIntent().getExtras().getString("Entry_Parking_Time"));
		System.out.println("Exit_Parking_Time = " + this.getIntent().getExtras().getString("Exit_Parking_Time"));
		System.out.println("Pay_Cash_Value = " + this.getIntent().getExtras().getDouble("Pay_Cash_Value"));
		// Starts the home screen and then finishes, so back does not return here.
		Intent intent = new Intent(this, ActivityHome.class);
		this.startActivity(intent);
		finish();
	}
	
	//判断是否是首次缴费
	private boolean ifFirstPay() {
		return true;
	}

}
