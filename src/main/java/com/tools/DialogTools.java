/*
 * Builds title-less dialogs from layout resources, puts the message in their text view and shows
 * them at once.
 */
package com.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.parking.R;

/**
 * 提示框
 * The last dialog shown and its OK button are kept in the static fields, so a caller can replace
 * the button's listener right after showing it. By default every button closes its dialog.
 */
public class DialogTools {
	/**
	 * Each call overwrites these, so after two quick calls only the newer dialog and button are
	 * reachable; the older dialog stays on screen until its own button closes it.
	 */
	public static Dialog mLogDialog;
	public static Button btn_Log_OK;

	public static Dialog versionDialog;
	public static Button btn_version_OK;

	/** 显示提示信息，只有确定按钮 */
	public static void ShowMyLogDialog(Context context, String msg) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView, because Android refuses window features once content
		// has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_log);
		TextView tvContext = (TextView) dialog.findViewById(R.id.tv_logdialog_context);
		tvContext.setText(msg);
		btn_Log_OK = (Button) dialog.findViewById(R.id.btn_log_ok);
		// A caller that sets its own listener on btn_Log_OK replaces this one, so its handler must
		// dismiss the dialog itself.
		btn_Log_OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mLogDialog = dialog;
		dialog.show();
	}

	/** 显示版本更新提示，确定和取消按钮 */
	public static void ShowVersionDialog(Context context, String msg) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_version);
		TextView tvContext = (TextView) dialog.findViewById(R.id.tv_versiondialog_context);
		tvContext.setText(msg);
		btn_version_OK = (Button) dialog.findViewById(R.id.btn_version_OK);
		btn_version_OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The cancel button has no static field, so it always just closes the dialog.
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_version_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		versionDialog = dialog;
		dialog.show();
	}
}
