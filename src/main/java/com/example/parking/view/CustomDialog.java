/*
 * Wraps a custom layout in a dialog without a title bar and exposes its title, body text and
 * confirm button through setters. Until setConfirmOnClick supplies a listener, the confirm button
 * does nothing and does not close the dialog; the listener has to dismiss the dialog itself if
 * that is wanted.
 */
package com.example.parking.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.parking.R;

/**
 * 通用确认框：标题、内容、确定按钮。
 */
public class CustomDialog extends Dialog {
	private TextView tvTitle;
	private TextView tvContext;
	private Button btnConfirm;

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom);
		tvTitle = (TextView) findViewById(R.id.tv_custom_dialog_title);
		tvContext = (TextView) findViewById(R.id.tv_custom_dialog_context);
		btnConfirm = (Button) findViewById(R.id.btn_custom_dialog_confirm);
	}

	/**
	 * Writes into the layout's own title view, because the window's title bar has been removed.
	 */
	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	public void setContextText(String text) {
		tvContext.setText(text);
	}

	public void setConfirmOnClick(View.OnClickListener onClick) {
		btnConfirm.setOnClickListener(onClick);
	}
}
