/*
 * Shows the navigation destination: its name comes from the static address and its coordinates
 * from AppConstants.other_endPoint. Both must be set before the screen starts, since onCreate
 * reads them once.
 */
package com.example.parking;

import android.os.Bundle;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tools.AppConstants;

/**
 * 导航：目的地名称（address）和坐标（AppConstants.other_endPoint）
 */
public class ActivityNavigation extends TitleBaseActivity {
	/**
	 * Static destination name, set by the caller before starting this activity.
	 */
	public static String address;
	@ViewInject(R.id.tv_navigation_address)
	private TextView tvAddress;
	@ViewInject(R.id.tv_navigation_point)
	private TextView tvPoint;

	@Override
	public int setContentContainer() {
		return R.layout.activity_navigation;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("导航");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvAddress.setText(address);
		// Reads the shared end point at creation, so later changes to it are not shown until the
		// screen is reopened.
		tvPoint.setText("纬度 " + AppConstants.other_endPoint.getLat() + "，经度 "
				+ AppConstants.other_endPoint.getLon());
	}
}
