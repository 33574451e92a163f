/*
 * Resets the password for the account held in the static field photo, using the static code, which
 * must both be assigned before the finish button is pressed. The user types the new password
 * twice. The finish button checks both fields and, once they pass, searchParkPassWork sends
 * ProtocolGetParkResetPassWord. Its delegate callbacks post to _handler, which shows the result in
 * a DialogTools dialog; after a success, the dialog's OK button closes this screen.
 */
package com.example.parking;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatec.ProtocolGetParkResetPassWord;
import com.tools.DialogTools;
import com.tools.Network;

/***
 * 实现功能：
 * 1 重置密码
 */

public class ActivityResetPassWork extends Activity implements ProtocolGetParkResetPassWord.ProtocolGetParkResetPassWordDelegate, View.OnClickListener {

	private Button mBtnFinish;
	private ImageView mImgPasswordClean;
	private ImageView mImgCodeClean;
	private ImageView mImgBack;
	private TextView mTvPhoto;
	private EditText mEtPasswork;
	private EditText mEtCode;
	private EditText mEtResetPassword;
	/**
	 * Static, so the value stays set across instances; SetFirstDate shows it and
	 * searchParkPassWork sends it as the account.
	 */
	public static String photo = "";
	public static String code = "";

	static final int GETSUCCESS = 1;
	static final int GETFAILT = 2;
	static final int CHANGESUCCESS = 3;

	/**
	 * Runs on the main thread. GETSUCCESS ignores msg.obj and shows a fixed text, while GETFAILT
	 * shows the server's message.
	 */
	Handler _handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETSUCCESS:
				DialogTools.ShowMyLogDialog(ActivityResetPassWork.this, "修改成功,进入登录界面！");
				// The listener is attached after the dialog is shown, so tapping OK closes this
				// screen and returns to the one before.
				DialogTools.btn_Log_OK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				break;
			case GETFAILT:
				DialogTools.ShowMyLogDialog(ActivityResetPassWork.this, (String) msg.obj);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pass_work);
		initView();
		initListener();
		SetFirstDate();
	}

	private void SetFirstDate() {
		mTvPhoto.setText("" + photo);
	}

	private void initListener() {
		mBtnFinish.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		mImgPasswordClean.setOnClickListener(this);

		// The clear icon is visible only while the confirmation field has text.
		mEtResetPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					mImgPasswordClean.setVisibility(View.VISIBLE);
				} else {
					mImgPasswordClean.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	public void initView() {
		mImgBack = (ImageView) findViewById(R.id.img_resetpassword_back);
		mTvPhoto = (TextView) findViewById(R.id.tv_resetpassword_photo);
		mEtPasswork = (EditText) findViewById(R.id.et_reset_passwork);
		mEtResetPassword = (EditText) findViewById(R.id.et_resetpassword_password);
		mBtnFinish = (Button) findViewById(R.id.btn_resetpassword_finish);
		mImgPasswordClean = (ImageView) findViewById(R.id.img_resetpassword_password_clean);

	}

	void searchParkPassWork() {
		ProtocolGetParkResetPassWord _protocol = new ProtocolGetParkResetPassWord().setDelegate(this);
		_protocol.setAccount(photo);
		_protocol.setCode(code);
		// Sends the confirmation field's text, which the finish check has already required to
		// equal the first field.
		_protocol.setPassword(mEtResetPassword.getText().toString().trim());
		new Network().send(_protocol, 1, false, false);
	}

	@Override
	public void getSuccess(String successMessage) {
		Message msg = new Message();
		msg.what = GETSUCCESS;
		msg.obj = successMessage;
		_handler.sendMessage(msg);
	}

	@Override
	public void getFailed(String errorMessage) {
		Message msg = new Message();
		msg.what = GETFAILT;
		msg.obj = errorMessage;
		_handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_resetpassword_back:
			finish();
			break;
		case R.id.img_resetpassword_code_clean:
			mEtCode.setText("");
			mImgCodeClean.setVisibility(View.INVISIBLE);
			break;
		case R.id.img_resetpassword_password_clean:
			mEtResetPassword.setText("");
			mImgPasswordClean.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_resetpassword_finish:
			// Checks run in this order: first field empty, confirmation empty, length, then match.
			// Only the first field's length is checked, which is enough because the two must then
			// be equal.
			String passwork = mEtPasswork.getText().toString().trim();
			String resetpasswork = mEtResetPassword.getText().toString().trim();
			if (passwork.isEmpty()) {
				DialogTools.ShowMyLogDialog(ActivityResetPassWork.this, "请输入密码");
			} else if (resetpasswork.isEmpty()) {
				DialogTools.ShowMyLogDialog(ActivityResetPassWork.this, "请输入确认密码");
			} else {
				
				// Inclusive bounds: an 8-character password passes, while 7 or 17 characters get
				// the length toast.
				if (passwork.length()>=8&&passwork.length()<=16) {
						if (passwork.equals(resetpasswork)) {
							searchParkPassWork();
						} else {
							DialogTools.ShowMyLogDialog(ActivityResetPassWork.this, "前后两次密码输入不一致，请重新输入");
						}

				}else{
					Toast.makeText(this, "密码长度不符，长度需在8到16之间", Toast.LENGTH_SHORT).show();
				}
				

			}

			break;

		default:
			break;
		}

	}
}
