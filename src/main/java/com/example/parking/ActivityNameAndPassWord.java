/*
 * Final registration step for an already verified phone number. The caller sets the static photo
 * before starting the screen, and setInject shows it. The finish button checks name and password
 * locally and only then sends the registration request. Both result callbacks post to _handler,
 * which shows the server's message and closes the screen only on success.
 */
package com.example.parking;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renvatec.ProtocolGetParkUserRegister;
import com.tools.Network;

/***
 * 实现功能：
 * 为验证过的手机号填写姓名和密码，完成注册
 */
public class ActivityNameAndPassWord extends TitleBaseActivity implements ProtocolGetParkUserRegister.ProtocolGetParkUserRegisterDelegate {
	/**
	 * Static, so it must be set before this activity starts; it is both displayed and sent as the
	 * phone in the request.
	 */
	public static String photo;

	static final int GETSUCCESS = 1;
	static final int GETFAILT = 2;

	@ViewInject(R.id.tv_register_phone)
	private TextView mTvPhoto;
	@ViewInject(R.id.et_register_name)
	private EditText mEtName;
	@ViewInject(R.id.et_register_password)
	private EditText mEtPassword;
	@ViewInject(R.id.et_register_password_again)
	private EditText mEtPasswordAgain;

	@Override
	public int setContentContainer() {
		return R.layout.activity_name_and_pass_word;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
		// Runs after the body is inflated and injected by the line above, so mTvPhoto is already
		// bound here.
		mTvPhoto.setText("手机号：" + photo);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("填写注册信息");
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@OnClick(R.id.btn_register_finish)
	public void registerOnClick(View v) {
		String name = mEtName.getText().toString().trim();
		String password = mEtPassword.getText().toString().trim();
		// Checks run in order and stop at the first failure, which shows its toast and sends
		// nothing.
		if (name.isEmpty()) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 8 || password.length() > 16) {
			Toast.makeText(this, "密码长度不符，长度需在8到16之间", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(mEtPasswordAgain.getText().toString().trim())) {
			Toast.makeText(this, "前后两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
		} else {
			ProtocolGetParkUserRegister _protocol = new ProtocolGetParkUserRegister().setDelegate(this);
			_protocol.setPhone(photo);
			_protocol.setUser_name(name);
			_protocol.setPassword(password);
			new Network().send(_protocol, 1, false, false);
		}
	}

	Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			// The server's message is shown for both outcomes, before deciding whether to close.
			Toast.makeText(ActivityNameAndPassWord.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
			if (msg.what == GETSUCCESS) {// 注册成功，回到登录
				finish();
			}
		}
	};

	@Override
	public void getSuccess(String successMessage) {
		// Posted to the handler because network callbacks may come off the UI thread.
		_handler.obtainMessage(GETSUCCESS, successMessage).sendToTarget();
	}

	@Override
	public void getFailed(String errorMessage) {
		_handler.obtainMessage(GETFAILT, errorMessage).sendToTarget();
	}
}
