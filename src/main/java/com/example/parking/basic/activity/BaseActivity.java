/*
 * Base of every screen. It sets up the image loader once per process and offers a single reusable
 * progress dialog and a toast helper. dissmissProgress and showToast post their work to the UI
 * thread, but showProgressDialog does not, so it must be called on the UI thread.
 */
package com.example.parking.basic.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of every screen: progress dialog and toast. dissmissProgress and showToast may be called
 * from protocol callbacks off the UI thread; they run their work on the UI thread.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * One dialog per activity, created on first use and reused afterwards.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 图片加载器只初始化一次，须在任何界面使用之前
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	/**
	 * 显示进度框
	 */
	public void showProgressDialog(String message) {
		// Reusing the same instance keeps repeated calls from stacking dialogs; only the message
		// changes.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 关闭进度框；没有进度框时什么也不做
	 */
	public void dissmissProgress() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Covers both a dialog never created and one already closed.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public void showToast(final String text) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
