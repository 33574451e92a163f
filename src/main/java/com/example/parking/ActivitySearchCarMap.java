/*
 * Shows two tabs in a ViewPager, each backed by its own fragment, with a cursor image under the
 * two tab labels that slides to the selected tab. initImageView measures the cursor drawable and
 * the screen to work out how far the cursor sits from the left of its half of the screen.
 * initViewPager then turns that margin and width into the distance between tabs, so it must run
 * after initImageView. Tapping a label switches the page, and every page change animates the
 * cursor and recolours the labels.
 */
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
import com.example.parking.fragment.HardWareModeFragment;
import com.example.parking.fragment.SoftWareCameraModeFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 寻车地图
 * 
 */
public class ActivitySearchCarMap extends TitleBaseActivity {
	private final String TAG = "ActivitySearchCarMap";
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.text1)
	private TextView text1;
	@ViewInject(R.id.text2)
	private TextView text2;
	Fragment fragment1;
	Fragment fragment2;

	@ViewInject(R.id.iv_cursor)
	private ImageView ivCursor;// 动画图片
	/**
	 * Static, so the value is shared by every instance; initImageView sets it before the page
	 * listener reads it.
	 */
	private static int offset = 0;// 动画图片偏移量
	/**
	 * Index of the selected tab; it is the start point of the next cursor animation and picks the
	 * label to turn back to black.
	 */
	private int current_index = 0;// 当前页卡编号
	private static int lineWidth = 0;// 直线的宽度

	@Override
	public int setContentContainer() {
		return R.layout.activity_search_car_map;
	}

	@Override
	public void setInject() {
		// text1, text2, viewpager and ivCursor are used in onCreate right after super.onCreate, so
		// they must be filled here by then.
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText(R.string.search_car);
		// 底色
		setTitleBgColorResource(getResources()
				.getColor(R.color.home_search_car));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment1 = new HardWareModeFragment();
		fragment2 = new SoftWareCameraModeFragment();

		initImageView();
		initViewPager();

		// setCurrentItem fires onPageSelected, which moves the cursor, so clicks and swipes share
		// one path.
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
	};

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
		// Centres the cursor in the left half of the screen: a 1080 px screen and a 100 px line
		// give (540 - 100) / 2 = 220.
		offset = (int) ((screenWidth / 2.0f - lineWidth) / 2);
		matrix.postTranslate(offset, 0);

		ivCursor.setImageMatrix(matrix);
	}

	/**
	 * 页卡与游标动画初始化
	 */
	private void initViewPager() {
		final TextView[] titles = { text1, text2 };

		// getItem is asked for a page only when the fragment manager does not hold one yet;
		// getCount keeps positions to 0 and 1.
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
					fragment = new HardWareModeFragment();
					break;
				case 1:
					fragment = new SoftWareCameraModeFragment();
					break;
				}
				return fragment;
			}
		});

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Computed when the listener is built, after initImageView; with offset 220 and width
			// 100 this is 540, half the screen.
			int one = offset * 2 + lineWidth;// 页卡1 -> 页卡2 偏移量

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Slides from the old tab's position to the new one, for example 0 to 540 when
				// moving from tab 0 to tab 1.
				Animation animation = new TranslateAnimation(one
						* current_index, one * position, 0, 0);

				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				ivCursor.startAnimation(animation);

				titles[current_index].setTextColor(Color.BLACK);
				titles[position].setTextColor(getResources().getColor(
						R.color.home_search_car));
				// Updated last, because the lines above need the old index to reset the previous
				// label.
				current_index = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private static final int TAB_COUNT = 2;
}
