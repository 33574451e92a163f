package com.example.parking;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.basic.fragment.BaseFragment;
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

	@ViewInject(R.id.iv_cursor)
	private ImageView ivCursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int current_index = 0;// 当前页卡编号
	private int lineWidth = 0;// 直线的宽度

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
		initImageView();
		initViewPager();

		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
	}

	/**
	 * 动画初始化
	 */
	private void initImageView() {
		lineWidth = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_line).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		Matrix matrix = new Matrix();
		offset = (int) ((screenWidth / 2.0f - lineWidth) / 2);
		matrix.postTranslate(offset, 0);

		ivCursor.setImageMatrix(matrix);
	}

	/**
	 * 页卡与游标动画初始化
	 */
	private void initViewPager() {
		final TextView[] titles = { text1, text2 };

		viewpager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return TAB_COUNT;
			}

			@Override
			public Fragment getItem(int position) {
				BaseFragment fragment = null;
				switch (position) {
				case 0:
					fragment = new AllOfflineMapFragment();
					break;
				case 1:
					fragment = new DownloadOfflineMapFragment();
					break;
				}
				return fragment;
			}
		});

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int one = offset * 2 + lineWidth;// 页卡1 -> 页卡2 偏移量

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				Animation animation = new TranslateAnimation(one
						* current_index, one * position, 0, 0);

				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				ivCursor.startAnimation(animation);

				titles[current_index].setTextColor(Color.BLACK);
				titles[position].setTextColor(getResources().getColor(
						R.color.bg_title_blue));
				current_index = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private static final int TAB_COUNT = 2;
}
