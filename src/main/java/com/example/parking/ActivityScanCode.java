/*
 * The camera scanner is a device that is not here: a typed ticket code stands in for the
 * scanned one. 扫码：以手输停车票号代替相机扫码的结果。
 */
package com.example.parking;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 扫码（调用方传入 scanType），确认后以 RESULT_OK 和 "scanCode" 返回停车票号
 */
public class ActivityScanCode extends TitleBaseActivity {

	/**
	 * The ticket number typed by the user, which is returned to the caller as the scan result.
	 */
	@ViewInject(R.id.et_scan_code)
	private EditText etScanCode;

	@Override
	public int setContentContainer() {
		return R.layout.activity_scan_code;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("扫码支付");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_integral_exchange));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@OnClick(R.id.btn_scan_confirm)
	public void confirmOnClick(View v) {
		String code = etScanCode.getText().toString().trim();
		// After trimming, an empty entry shows a toast and the screen stays open.
		if (code.length() == 0) {
			showToast("请输入停车票号");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("scanCode", code);
		// The caller reads "scanCode" in onActivityResult; leaving with the back button sets no
		// result, so the caller gets RESULT_CANCELED.
		setResult(RESULT_OK, intent);
		finish();
	}
}
