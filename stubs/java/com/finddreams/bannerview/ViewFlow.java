// Small working replacement of the banner view: shows the adapter's view at the selected position and steps on by a timer.
package com.finddreams.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one adapter view at a time (the selected position). The auto flow timer moves to the
 * next position every time span on the main looper while the view is attached to a window.
 * The side buffer is the number of real pages, used by the indicator.
 */
public class ViewFlow extends FrameLayout {

	private Adapter mAdapter;
	private int mCurrentPosition;
	private int mSideBuffer = 2;
	private FlowIndicator mIndicator;
	private long timeSpan = 3000;
	private boolean autoFlow;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showCurrent();
		}

		@Override
		public void onInvalidated() {
			showCurrent();
		}
	};

	private final Runnable flowRunnable = new Runnable() {
		@Override
		public void run() {
			if (!autoFlow) {
				return;
			}
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			if (count > 0) {
				setSelection(mCurrentPosition + 1 < count ? mCurrentPosition + 1 : 0);
			}
			handler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(dataSetObserver);
		}
		mCurrentPosition = 0;
		removeAllViews();
		showCurrent();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	/** Number of real pages (the indicator shows this many dots). */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		if (mIndicator instanceof View) {
			((View) mIndicator).requestLayout();
			((View) mIndicator).invalidate();
		}
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		if (mIndicator != null) {
			mIndicator.setViewFlow(this);
			View current = getSelectedView();
			if (current != null) {
				mIndicator.onSwitched(current, mCurrentPosition);
			}
		}
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/**
	 * Only this call and the auto flow timer change the page here, while the library's ViewFlow,
	 * an AdapterView, also pages by touch drags.
	 */
	public void setSelection(int position) {
		mCurrentPosition = position;
		showCurrent();
	}

	public int getSelectedItemPosition() {
		return mCurrentPosition;
	}

	/** The view shown now, or null with no adapter or an empty one. */
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(flowRunnable);
		handler.postDelayed(flowRunnable, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(flowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			handler.removeCallbacks(flowRunnable);
			handler.postDelayed(flowRunnable, timeSpan);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(flowRunnable);
	}

	private void showCurrent() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			removeAllViews();
			return;
		}
		if (mCurrentPosition < 0 || mCurrentPosition >= count) {
			mCurrentPosition = 0;
		}
		View old = getSelectedView();
		View view = mAdapter.getView(mCurrentPosition, old, this);
		if (view != old) {
			removeAllViews();
			addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(view, mCurrentPosition);
		}
	}
}
