/*
 * Offline-map screen with two pages in a ViewPager: the city list and the download manager. Two
 * text tabs switch pages by click. The pager adapter builds the page fragments, and the tab
 * listener only moves the pager.
 */
package com.example.parking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.fragment.AllOfflineMapFragment;
import com.example.parking.fragment.DownloadOfflineMapFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 离线地图：城市列表、下载管理两页
 * 
 */
public class ActivityOfflineMap extends TitleBaseActivity {
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.text1)
	private TextView text1;
	@ViewInject(R.id.text2)
	private TextView text2;

	@Override
	public int setContentContainer() {
		return R.layout.activity_offline_map;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("离线地图");
		// 底色
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FragmentPagerAdapter asks getItem only for pages the fragment manager does not already
		// hold, so each page fragment is built once per manager.
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				// Page 0 is the city list (AllOfflineMapFragment) and any other position is the
				// downloads page.
				return position == 0 ? new AllOfflineMapFragment() : new DownloadOfflineMapFragment();
			}
		});
		View.OnClickListener tabOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both tabs: text1 selects page 0 and any other view selects
				// page 1.
				viewpager.setCurrentItem(v == text1 ? 0 : 1);
			}
		};
		text1.setOnClickListener(tabOnClick);
		text2.setOnClickListener(tabOnClick);
	}
}
