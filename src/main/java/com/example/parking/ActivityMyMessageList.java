package com.example.parking;

import com.example.parking.basic.activity.TitleBaseActivity;

/**
 * 我的消息
 */
public class ActivityMyMessageList extends TitleBaseActivity {

	@Override
	public int setContentContainer() {
		return R.layout.plain_body;
	}

	@Override
	public void setInject() {
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("我的消息");
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		return true;
	}
}
