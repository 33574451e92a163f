package com.example.parking.basic.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: a progress dialog on the host activity.
 */
public class BaseFragment extends Fragment {
	private ProgressDialog progressDialog;

	/**
	 * 显示进度框
	 */
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 关闭进度框；没有进度框时什么也不做
	 */
	public void dissmissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
