/*
 * Lets the logged-in user change their password. onCreate binds the views, wires the listeners,
 * shows the account from ModelUserInfo and opens the "User" preferences. Pressing the finish
 * button checks the old, new and confirmation fields, then searchParkPassWork sends the account,
 * old password and new password through Network. The protocol answers through getSuccess or
 * getFailed, which post Messages to _handler so that dialog and view work runs on the thread that
 * created it. On success the new password is saved to the preferences and ModelUserInfo, and the
 * dialog's OK button closes the screen.
 */
package com.example.parking;

import android.app.Activity;
import android.content.SharedPreferences;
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

import com.models.ModelUserInfo;
import com.renvatec.ProtocolGetParkModifyPassWord;
import com.tools.DialogTools;
import com.tools.Network;

public class ActivityModifyPassWork extends Activity implements ProtocolGetParkModifyPassWord.ProtocolGetParkModifyPassWordDelegate,
		View.OnClickListener {

	/**
	 * msg.what codes passed from the protocol callbacks to _handler; GETSUCCESS and GETFAILT pick
	 * the branches in handleMessage.
	 */
	static final int GETSUCCESS = 1;
	static final int GETFAILT = 2;
	static final int CHANGESUCCESS = 3;
	/**
	 * Account shown at the top and sent as the request's account; SetFirstDate fills it from
	 * ModelUserInfo.
	 */
	public  String photo = "";
	private SharedPreferences mSp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pass_work);
		initView();
		initListener();
		// Must run after initView because it writes to mTvPhoto.
		SetFirstDate();
		// mSp is read only in _handler's success branch, which runs after a network reply, so
		// opening it last here is early enough.
		mSp = getSharedPreferences("User", MODE_PRIVATE);
	}

	private void SetFirstDate() {
		photo = ModelUserInfo.getInstance().getAccount();
		mTvPhoto.setText(photo);
	}

	private void initListener() {
		mBtnFinish.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		mImgPasswordClean.setOnClickListener(this);
		mEtResetPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown while the confirmation field has text and hidden when it
				// is emptied.
				if (s.length() > 0) {
					mImgPasswordClean.setVisibility(View.VISIBLE);
				} else {
					mImgPasswordClean.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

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
		mOldPwd = (EditText) findViewById(R.id.et_old_passwd);
	}

	private ImageView mImgBack, mImgPasswordClean, mImgCodeClean;
	private TextView mTvPhoto;
	private Button mBtnFinish;
	private EditText mEtPasswork, mEtResetPassword, mEtCode, mOldPwd;

	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETSUCCESS:
				// The saved value is re-read from the confirmation field, which equalled the
				// new-password field when the request was sent. It is stored under "passwork" and
				// in ModelUserInfo, and the user is marked as logged in.
				SharedPreferences.Editor ed = mSp.edit();
				ed.putString("passwork",mEtResetPassword.getText().toString().trim());
				ed.commit();
				ModelUserInfo.getInstance().setPassword(mEtResetPassword.getText().toString().trim());
				ModelUserInfo.getInstance().setIslogin(true);
				DialogTools.ShowMyLogDialog(ActivityModifyPassWork.this, "密码修改成功！");
				// The listener goes on the shared DialogTools button after the dialog is shown, so
				// pressing OK ends this activity.
				DialogTools.btn_Log_OK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						
					}
				});

				break;
			case GETFAILT:
				// msg.obj holds the error text handed to getFailed.
				DialogTools.ShowMyLogDialog(ActivityModifyPassWork.this, (String)msg.obj);
				break;

			}
		}
	};

	/**
	 * Builds the request from photo, the trimmed old password and the trimmed confirmation field,
	 * which onClick has already matched against the new password.
	 */
	void searchParkPassWork() {
		ProtocolGetParkModifyPassWord _protocol = new ProtocolGetParkModifyPassWord()
				.setDelegate(this);
		_protocol.setAccount(photo);
		_protocol.setOldpasswd(mOldPwd.getText().toString().trim());
		_protocol.setPassword(mEtResetPassword.getText().toString().trim());
		new Network().send(_protocol, 1,
				false, false);
	}

	@Override
	public void getSuccess(String successMessage) {
		// Wraps the reply in a Message so the dialog and preference work happens in _handler, on
		// the thread that created it.
		Message msg = new Message();
		msg.what = this.GETSUCCESS;
		msg.obj = successMessage;
		this._handler.sendMessage(msg);

	}

	@Override
	public void getFailed(String errorMessage) {
		Message msg = new Message();
		msg.what = this.GETFAILT;
		msg.obj = errorMessage;
		this._handler.sendMessage(msg);

	}

	public void onClick(View view) {
		switch (view.getId()) {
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
			String passwork = mEtPasswork.getText().toString().trim();
			String resetpasswork = mEtResetPassword.getText().toString().trim();
			String oldPasswd = mOldPwd.getText().toString().trim();
			// Checks run in a fixed order: old password, new password, confirmation, length, then
			// match. The first failure shows one message and breaks out, so no request is sent.
			if(oldPasswd.isEmpty()){
				DialogTools.ShowMyLogDialog(this,"请输入原密码");
				break;
			}
			if(passwork.isEmpty()){
				DialogTools.ShowMyLogDialog(this,"请输入密码");
				break;
			}
			if(resetpasswork.isEmpty()){
				DialogTools.ShowMyLogDialog(this,"请输入确认密码");
				break;
			}
			// Length uses the trimmed new password. For example, 8 or 16 characters pass, while 7
			// or 17 show a toast.
			if (passwork.length() < 8 || passwork.length() > 16) {
				Toast.makeText(this, "密码长度不符，长度需在8到16之间",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Only a confirmation equal to the new password reaches searchParkPassWork.
			if (passwork.equals(resetpasswork)) {// 密码与第一次密码相同
				searchParkPassWork();
			} else {
				DialogTools.ShowMyLogDialog(this,
						"前后两次密码输入不一致，请重新输入");
			}
			break;
		}
	}

}
