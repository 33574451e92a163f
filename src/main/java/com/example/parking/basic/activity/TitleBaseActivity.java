/*
 * Builds every titled screen from the shared title_base_activity layout: the subclass body is
 * inflated into title_container, the title views are looked up once, and then the subclass hooks
 * run. The setters let subclasses change the title text and colours and the two buttons.
 * deleteMode is a shared flag that the right button toggles through setDeleteModeButton, and list
 * screens read it in their click handlers to choose between deleting and their normal action.
 */
package com.example.parking.basic.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.parking.R;

/**
 * Screen with a title bar (left button, title, right button) above the body layout given by
 * setContentContainer(). onCreate puts the body in place, then calls setInject() and
 * initTitleBar(), so both can use the body's views and the title bar.
 * The title views are found here, not injected: xUtils only injects the runtime class's own
 * fields.
 */
public abstract class TitleBaseActivity extends BaseActivity {
	/**
	 * Assigned in onCreate, so the title setters work only from setInject, initTitleBar or later.
	 */
	private View titleBar;
	private ImageView titleLeft;
	private TextView titleText;
	private ImageView titleRight;

	/** 默认返回图标 */
	protected int backResource = R.drawable.img_parkdetail_back;
	/** 默认返回动作 */
	protected View.OnClickListener backOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * @return 内容布局id
	 */
	public abstract int setContentContainer();

	/**
	 * 注入内容布局的控件
	 */
	public abstract void setInject();

	/**
	 * 设置标题栏
	 */
	public abstract boolean initTitleBar();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_base_activity);
		FrameLayout container = (FrameLayout) findViewById(R.id.title_container);
		// attachToRoot is true, so the body becomes a child of the container and needs no
		// setContentView of its own.
		LayoutInflater.from(this).inflate(setContentContainer(), container, true);

		titleBar = findViewById(R.id.title_bar);
		titleLeft = (ImageView) findViewById(R.id.title_left);
		titleText = (TextView) findViewById(R.id.title_text);
		titleRight = (ImageView) findViewById(R.id.title_right);

		// setInject runs first, so initTitleBar and any subclass code after super.onCreate can use
		// the injected body views.
		setInject();
		initTitleBar();
	}

	public void setTitleText(int resId) {
		titleText.setText(resId);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	/**
	 * @param colour 颜色值（不是资源id）
	 */
	public void setTitleBgColorResource(int colour) {
		// Takes a colour value, so callers resolve it first, as with
		// getResources().getColor(R.color.bg_title_blue).
		titleBar.setBackgroundColor(colour);
	}

	/**
	 * @param colourResId 颜色资源id
	 */
	public void setTitleTextColorResource(int colourResId) {
		// Unlike the background setter, this one takes a resource id and resolves it itself.
		titleText.setTextColor(getResources().getColor(colourResId));
	}

	public void setLeftButton(int drawableRes, View.OnClickListener onClick) {
		titleLeft.setImageResource(drawableRes);
		titleLeft.setOnClickListener(onClick);
		titleLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置并显示右边按钮
	 */
	public void setRightButton(int drawableRes, View.OnClickListener onClick) {
		titleRight.setImageResource(drawableRes);
		titleRight.setOnClickListener(onClick);
		titleRight.setVisibility(View.VISIBLE);
	}

	public void setRightButtonFirstVisible(boolean visible) {
		// Hides with GONE, so the button takes no space while hidden.
		titleRight.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 删除模式：列表页的右按钮开关它，开启时点击一行即删除该行 */
	protected boolean deleteMode;

	public void setDeleteModeButton(final String hint) {
		setRightButton(R.drawable.ic_delete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the mode: the first tap turns it on and shows the hint, and the
				// second turns it off and shows 已退出删除.
				deleteMode = !deleteMode;
				showToast(deleteMode ? hint : "已退出删除");
			}
		});
	}
}
