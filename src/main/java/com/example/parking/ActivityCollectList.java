package com.example.parking;

import com.example.parking.basic.activity.TitleBaseActivity;

/**
 * 我的关注
 */
public class ActivityCollectList extends TitleBaseActivity {

	@Override
	public int setContentContainer() {
		return R.layout.plain_body;
	}

	@Override
	public void setInject() {
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("我的关注");
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		return true;
	}
}
