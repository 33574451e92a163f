/*
 * Shows a fixed confirmation layout with an OK and a cancel button and reports which one was
 * pressed through OnChoseDialogResultListener, with no object attached. The constructor already
 * shows the dialog, so the listener must be set right after construction to receive the first
 * press.
 */
package com.example.parking.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.example.parking.R;
import com.example.parking.interfaces.ParkInterfaces;

/**
 * 预约提醒（预约10分钟后）。构造时即显示，调用者不调用show()。
 * 确定回调 OnChoseDialogResult(ParkInterfaces.OK_CHOSE, null)，取消回调 (0, null)，随后关闭。
 */
public class TitleInfoDialog2 extends Dialog implements View.OnClickListener {
	private ParkInterfaces.OnChoseDialogResultListener listener;

	public TitleInfoDialog2(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_title_info);
		Button btnOk = (Button) findViewById(R.id.btn_title_info_ok);
		Button btnCancel = (Button) findViewById(R.id.btn_title_info_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		show();
	}

	public void setListener(ParkInterfaces.OnChoseDialogResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Either button closes the dialog after its callback; with no listener set, a press only
	 * closes it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_info_ok:
			if (listener != null) {
				listener.OnChoseDialogResult(ParkInterfaces.OK_CHOSE, null);
			}
			break;
		case R.id.btn_title_info_cancel:
			if (listener != null) {
				listener.OnChoseDialogResult(0, null);
			}
			break;
		}
		dismiss();
	}
}
