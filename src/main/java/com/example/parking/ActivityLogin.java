/*
 * Signs a user in with account and password, and starts registration or password reset from the
 * same screen. The login and reset-code replies reach mHandler as Messages. On a login success,
 * the user is written both to the "User" shared preferences and to the shared ModelUserInfo
 * instance before the page closes. For a password reset, the phone number and the code the server
 * returns are handed to ActivityResetPassWork through its static fields before that activity is
 * started.
 */
package com.example.parking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelUserInfo;
import com.renvatec.ProtocolGetParkLogin;
import com.renvatec.ProtocolGetParkResetCode;
import com.tools.InputIsTrueUtils;
import com.tools.Network;

import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 实现功能：
 * 1 账号密码登录
 * 2 注册、忘记密码
 */
public class ActivityLogin extends TitleBaseActivity implements ProtocolGetParkLogin.ProtocolGetParkLoginDelegate,
		ProtocolGetParkResetCode.ProtocolGetParkResetPassCodeDelegate {

	/**
	 * Message codes for mHandler. FAILED is shared by login errors and reset-code errors.
	 */
	static final int LOGINSUCCESS = 1;
	static final int FAILED = 2;
	static final int GETCODESUCCESS = 3;

	@ViewInject(R.id.et_login_account)
	private EditText mEtAccount;
	@ViewInject(R.id.et_login_password)
	private EditText mEtPassword;

	@Override
	public int setContentContainer() {
		return R.layout.activity_login;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("登录");
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@OnClick({ R.id.btn_login, R.id.tv_register, R.id.tv_forget_password })
	public void itemOnClick(View v) {
		// Read for every button, because both login and forget-password need it. Register ignores
		// it.
		String account = mEtAccount.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_login:
			String password = mEtPassword.getText().toString().trim();
			// Both fields are trimmed first, so input made only of spaces counts as empty and
			// nothing is sent.
			if (account.isEmpty() || password.isEmpty()) {
				Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
				break;
			}
			ProtocolGetParkLogin _protocol = new ProtocolGetParkLogin().setDelegage(this);
			_protocol.setAccount(account);
			_protocol.setPassword(password);
			new Network().send(_protocol, 1, false, true);
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, ActivityRegister_new.class));
			break;
		case R.id.tv_forget_password:// 忘记密码：先取验证码
			// A non-empty string from InputRequest means the account was rejected as a phone
			// number, so no code is requested.
			if (!"".equals(InputIsTrueUtils.InputRequest(account, InputIsTrueUtils.TYPE_PHONE, 11, 11))) {
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Set before the request so the reset page finds the number when GETCODESUCCESS starts
			// it. The code itself is stored only when the reply arrives.
			ActivityResetPassWork.photo = account;
			ProtocolGetParkResetCode _codeProtocol = new ProtocolGetParkResetCode().setDelegate(this);
			_codeProtocol.setPhone(account);
			new Network().send(_codeProtocol, 1, false, false);
			break;
		default:
			break;
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGINSUCCESS:
				// saveUser runs before finish, so the stored state is complete when this page
				// closes.
				saveUser((ModelUserInfo) msg.obj);
				finish();
				break;
			case FAILED:
				// The empty-string prefix turns a null message into the text "null" instead of
				// throwing.
				Toast.makeText(ActivityLogin.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case GETCODESUCCESS:
				ActivityResetPassWork.code = (String) msg.obj;
				startActivity(new Intent(ActivityLogin.this, ActivityResetPassWork.class));
				break;
			}
		}
	};

	/** 与 ActivityHome.getLoginSuccess 相同的键 */
	private void saveUser(ModelUserInfo userinfo) {
		// Written with commit, so the values reach disk before the in-memory copy below is
		// updated.
		SharedPreferences.Editor edit = getSharedPreferences("User", MODE_PRIVATE).edit();
		edit.putString("username", userinfo.getUsername());
		edit.putLong("userid", userinfo.getUid());
		edit.putString("account", userinfo.getAccount());
		edit.putInt("money", userinfo.getMoney());
		edit.putString("token", userinfo.getToken());
		edit.putString("card", userinfo.getCard());
		edit.putBoolean("islogin", true);
		edit.putString("integral", userinfo.getIntegral());
		edit.putInt("age", userinfo.getAge());
		edit.putString("sex", userinfo.getSex());
		edit.putString("head_image", userinfo.getHead_image());
		edit.putString("customer_type", userinfo.getCustomer_type());
		edit.putString("passwork", userinfo.getPassword());
		// Only the day of the month is stored, for example "07" on the seventh.
		edit.putString("logintime", new SimpleDateFormat("dd").format(new Date()));
		edit.commit();
		// The same values go into the shared ModelUserInfo, so code reading it sees the new user
		// without reading the preferences.
		ModelUserInfo user = ModelUserInfo.getInstance();
		user.setUsername(userinfo.getUsername());
		user.setUid(userinfo.getUid());
		user.setAccount(userinfo.getAccount());
		user.setMoney(userinfo.getMoney());
		user.setToken(userinfo.getToken());
		user.setCard(userinfo.getCard());
		user.setIntegral(userinfo.getIntegral());
		user.setAge(userinfo.getAge());
		user.setSex(userinfo.getSex());
		user.setHead_image(userinfo.getHead_image());
		user.setCustomer_type(userinfo.getCustomer_type());
		user.setPassword(userinfo.getPassword());
		user.setIslogin(true);
		ActivityHome.isUnReadMessage = true;
	}

	@Override
	public void getLoginSuccess(ModelUserInfo userinfo) {
		// Callbacks post to mHandler, so preferences, the shared user and navigation all change on
		// the main thread.
		mHandler.obtainMessage(LOGINSUCCESS, userinfo).sendToTarget();
	}

	@Override
	public void getLoginFailed(String errorMessage) {
		mHandler.obtainMessage(FAILED, errorMessage).sendToTarget();
	}

	@Override
	public void getSuccess(String code) {
		mHandler.obtainMessage(GETCODESUCCESS, code).sendToTarget();
	}

	@Override
	public void getFailed(String msg) {
		mHandler.obtainMessage(FAILED, msg).sendToTarget();
	}
}
