/*
 * Map screen for finding parking: it places HomeFragment2 into the body container. The fragment is
 * added in setInject, which TitleBaseActivity calls after the body layout is inflated, so the
 * container main_fragment2 exists by then.
 */
package com.example.parking;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.fragment.HomeFragment2;

/**
 * 停车场查询：地图（HomeFragment2）标出周边停车场
 */
public class MainActivity extends TitleBaseActivity {

	@Override
	public int setContentContainer() {
		return R.layout.activity_main;
	}

	@Override
	public void setInject() {
		initFragment();
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("停车场查询");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	private void initFragment() {
		HomeFragment2 mTargetFragment = new HomeFragment2();
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// replace rather than add, tagged "homeFragment" so it can be found later by tag.
		ft.replace(R.id.main_fragment2, mTargetFragment, "homeFragment");
		ft.commit();
	}
}
