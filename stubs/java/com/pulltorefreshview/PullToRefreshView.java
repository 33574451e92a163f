// Small working replacement of the pull-to-refresh container: a vertical LinearLayout whose header/footer pulls are triggered by headerRefreshing()/footerRefreshing().
package com.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds its content in a vertical LinearLayout. There is no drag gesture and no header or
 * footer view: headerRefreshing() and footerRefreshing() have the effect of a finished pull
 * (they call the listener); the ...RefreshComplete() calls end the refreshing state.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private boolean mHeaderRefreshing;
	private boolean mFooterRefreshing;

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** The effect of pulling the header down: starts a header refresh. */
	public void headerRefreshing() {
		mHeaderRefreshing = true;
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/** The effect of pulling the footer up: starts a footer refresh. */
	public void footerRefreshing() {
		mFooterRefreshing = true;
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
	}

	public boolean isHeaderRefreshing() {
		return mHeaderRefreshing;
	}

	public boolean isFooterRefreshing() {
		return mFooterRefreshing;
	}
}
