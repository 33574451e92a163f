/*
 * Builds its own view tree in the constructor: a vertical LinearLayout that holds a hidden text
 * header and is added as the ScrollView's single child. onTouchEvent tracks a drag that begins at
 * the top, updates the header text as the pull grows, and calls refresh() when the finger is
 * lifted past the threshold. refresh and onRefreshComplete share the isRefreshing flag, which
 * blocks new pulls and repeated calls until the owner reports completion.
 */
package com.example.parking.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Pull-to-refresh scroll view. Its only child is a vertical LinearLayout whose first child is the
 * refresh header; content goes in through addChild (index 1 and up). Pulling down at the top by
 * more than PULL_DISTANCE dp and letting go calls onRefresh, as does refresh(); the header stays
 * until onRefreshComplete(). Declare it without children in a layout.
 */
public class ElasticScrollView extends ScrollView {
	/**
	 * Threshold in dp; dip() converts it to pixels on each use, e.g. 60 at density 2.0 gives 120
	 * px.
	 */
	private static final int PULL_DISTANCE = 60;

	private LinearLayout inner;
	private TextView header;
	private OnRefreshListener refreshListener;
	private boolean isRefreshing = false;
	/**
	 * Y of the drag start in pixels, or -1 when no drag from the top is being tracked; any
	 * negative value means not tracking.
	 */
	private float startY = -1;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int padding = dip(12);
		header.setPadding(0, padding, 0, padding);
		header.setText("下拉刷新");
		header.setVisibility(View.GONE);
		inner.addView(header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(inner, new ScrollView.LayoutParams(
				ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Passes straight to the inner layout; index 0 would place the view above the header.
	 */
	public void addChild(View child, int index) {
		inner.addView(child, index);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 开始刷新：显示头部并回调 onRefresh
	 */
	public void refresh() {
		// Prevents a second onRefresh while one is already running, whether it was started by a
		// gesture or by a direct call.
		if (isRefreshing) {
			return;
		}
		isRefreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 刷新完成：隐藏头部
	 */
	public void onRefreshComplete() {
		isRefreshing = false;
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking begins only when the touch lands while the view is at its top; otherwise -1
			// turns it off.
			startY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began in the middle of the content starts tracking once scrolling
			// reaches the top, and the distance is measured from that point.
			if (startY < 0 && getScrollY() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && !isRefreshing) {
				float distance = ev.getY() - startY;
				if (distance > 0) {
					// At density 2.0, a pull of 130 px exceeds 120 px and shows the release text;
					// a pull of 100 px keeps the pull text.
					header.setText(distance > dip(PULL_DISTANCE) ? "松开刷新" : "下拉刷新");
					header.setVisibility(View.VISIBLE);
				} else {
					header.setVisibility(View.GONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel or a short pull hides the header, and only an UP past the threshold
			// refreshes; this is skipped while refreshing, so the header stays visible.
			if (startY >= 0 && !isRefreshing) {
				if (ev.getAction() == MotionEvent.ACTION_UP
						&& ev.getY() - startY > dip(PULL_DISTANCE)) {
					refresh();
				} else {
					header.setVisibility(View.GONE);
				}
			}
			startY = -1;
			break;
		}
		// Every event still goes to ScrollView, so normal scrolling keeps working alongside the
		// header logic.
		return super.onTouchEvent(ev);
	}

	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel.
	 */
	private int dip(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
