/*
 * Shows the signed-in user's profile from the shared ModelUserInfo, plus the signature stored
 * locally, and saves edits to the server. setInject fills the form right after view injection.
 * Save sends every field plus the existing head image, and both replies go to mHandler. On
 * success, the handler copies age and card into ModelUserInfo and writes the profile and signature
 * to the "User" preferences. Either reply's text is then shown as a toast. The password link only
 * opens ActivityModifyPassWork.
 */
package com.example.parking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatec.ProtocolGetParkUserSave;
import com.tools.Network;

/***
 * 实现功能：
 * 1 显示并修改用户资料
 * 2 修改密码
 */
public class ActivityMine extends TitleBaseActivity implements ProtocolGetParkUserSave.ProtocolGetParkUserSaveDelegate {

	static final int SAVESUCCESS = 1;
	static final int SAVEFAILED = 2;

	@ViewInject(R.id.iv_mine_head)
	private ImageView mIvHead;
	@ViewInject(R.id.et_mine_name)
	private EditText mEtName;
	@ViewInject(R.id.et_mine_sex)
	private EditText mEtSex;
	@ViewInject(R.id.et_mine_age)
	private EditText mEtAge;
	@ViewInject(R.id.et_mine_card)
	private EditText mEtCard;
	@ViewInject(R.id.et_mine_signature)
	private EditText mEtSignature;
	/**
	 * The same "User" preferences that login writes. The signature is kept only here, not in
	 * ModelUserInfo.
	 */
	private SharedPreferences mSp;

	@Override
	public int setContentContainer() {
		return R.layout.activity_mine;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
		mSp = getSharedPreferences("User", MODE_PRIVATE);
		ModelUserInfo user = ModelUserInfo.getInstance();
		mEtName.setText(user.getUsername());
		mEtSex.setText(user.getSex());
		// Concatenated so the int age shows as text. An age of 0 shows as "0".
		mEtAge.setText("" + user.getAge());
		mEtCard.setText(user.getCard());
		mEtSignature.setText(mSp.getString("signature", ""));
		String head_image = user.getHead_image();
		// A null or empty head image falls back to the bundled drawable. Otherwise ImageLoader
		// loads the stored string.
		if (head_image == null || "".equals(head_image)) {
			mIvHead.setImageResource(R.drawable.img_login_head);
		} else {
			ImageLoader.getInstance().displayImage(head_image, mIvHead);
		}
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("用户管理");
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@OnClick({ R.id.btn_mine_save, R.id.tv_modify_password })
	public void itemOnClick(View v) {
		if (v.getId() == R.id.tv_modify_password) {
			startActivity(new Intent(this, ActivityModifyPassWork.class));
			return;
		}
		String age = mEtAge.getText().toString().trim();
		ProtocolGetParkUserSave _protocol = new ProtocolGetParkUserSave().setDelete(this);
		_protocol.setUser_name(mEtName.getText().toString().trim());
		_protocol.setSex(mEtSex.getText().toString().trim());
		// An empty age field is sent as 0.
		_protocol.setAge(age.isEmpty() ? 0 : Integer.parseInt(age));
		_protocol.setCard(mEtCard.getText().toString().trim());
		_protocol.setSignature(mEtSignature.getText().toString().trim());
		// The head image is not edited on this page, so its current value is sent back unchanged.
		_protocol.setHead_image(ModelUserInfo.getInstance().getHead_image());
		new Network().send(_protocol, 1, false, false);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SAVESUCCESS) {// 回复未带回的资料由本页记下
				ModelUserInfo user = ModelUserInfo.getInstance();
				// Age and card are read again from the form when the reply arrives, and an empty
				// age is stored as 0.
				String age = mEtAge.getText().toString().trim();
				user.setAge(age.isEmpty() ? 0 : Integer.parseInt(age));
				user.setCard(mEtCard.getText().toString().trim());
				mSp.edit().putString("username", user.getUsername()).putString("sex", user.getSex())
						.putInt("age", user.getAge()).putString("card", user.getCard())
						.putString("signature", mEtSignature.getText().toString().trim()).commit();
			}
			// Runs for both codes and shows the server's text. The empty-string prefix turns a
			// null message into "null".
			Toast.makeText(ActivityMine.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void getParkUserSaveSuccess(String msg) {
		mHandler.obtainMessage(SAVESUCCESS, msg).sendToTarget();
	}

	@Override
	public void getParkUserSaveFailed(String msg) {
		mHandler.obtainMessage(SAVEFAILED, msg).sendToTarget();
	}
}
