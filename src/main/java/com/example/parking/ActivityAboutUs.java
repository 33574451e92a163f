/*
 * Shows a static page from a plain layout under a blue title bar with a back button. Subclasses
 * change only the title, by assigning title in an instance initializer.
 */
package com.example.parking;

import com.example.parking.basic.activity.TitleBaseActivity;

/**
 * 关于我们（使用指南、我的寻车设备、我的消息、我的关注只换标题）
 */
public class ActivityAboutUs extends TitleBaseActivity {
	protected String title = "关于我们";

	@Override
	public int setContentContainer() {
		return R.layout.activity_plain;
	}

	@Override
	public void setInject() {
	}

	@Override
	public boolean initTitleBar() {
		setTitleText(title);
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		return true;
	}
}
