/*
 * Shows the "my" screen: the login header, links to account-bound screens, the city label and an
 * update check. ViewUtils.inject binds the annotated fields and routes clicks on the listed ids to
 * itemOnClick. onResume refreshes the header and labels every time the screen comes back.
 * Account-bound entries open their screen when ModelUserInfo reports a login and otherwise start
 * ActivityLogin. The update entry sends ProtocolGetParkAbountAndroid. Its callbacks store the
 * result and post to MyHandler, which compares versions and shows either an up-to-date dialog or
 * an update prompt.
 */
package com.example.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.parking.basic.activity.BaseActivity;
import com.example.parking.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landetia.model.ModelVersion;
import com.models.ModelUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatec.ProtocolGetParkAbountAndroid;
import com.silverstone.Location.Tools;
import com.tools.DialogTools;
import com.tools.Network;
import com.tools.VersionTools;

/**
 * 我的
 * 
 */
public class ActivityMy extends BaseActivity implements
		ProtocolGetParkAbountAndroid.ProtocolGetParkAbountAndroidDelegate {

	/**
	 * Set by getAbountAndroidSuccess before it posts, then read by MyHandler's success branch and
	 * by the update button's listener.
	 */
	private ModelVersion version;
	private static final int GETVERSIONSUCCRSS = 11;
	private static final int GETVERSIONFAILED = 12;

	@ViewInject(R.id.tv_version)
	private TextView mTvVersion;
	@ViewInject(R.id.iv_btn_right)
	private ImageView iv_btn_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@ViewInject(R.id.tv_city)
	private TextView tvCtiy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		// Must follow setContentView so the injected views exist in the layout.
		ViewUtils.inject(this); // 注入view和事件
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from ActivityLogin or any other screen updates the
		// header and labels. The empty onActivityResult is not needed for this.
		showLoginView();
		init();
	}

	private void init() {
		mTvVersion.setText("当前版本：" + Util.getVersionName(this));
		// An empty Tools.city shows a placeholder text instead of a city name.
		if("".equals(Tools.city)){
			tvCtiy.setText("未定位您的位置");
		}else{
			tvCtiy.setText(Tools.city);
		}
	}

	/**
	 * Only the ids listed here are routed to this method by the xUtils injection; a new entry must
	 * be added to the list to reach the switch.
	 */
	@OnClick({ R.id.iv_back, R.id.iv_btn_right, R.id.ll_user_manage,
			R.id.ll_car_manage, R.id.ll_search_car, R.id.ll_order_manager,
			R.id.ll_pay_manager, R.id.ll_user_guide, R.id.ll_user_feedback,
			R.id.ll_about_us, R.id.ll_update_version,R.id.tv_right,R.id.ll_change_city })
	public void itemOnClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right:
			login();
			break;
		case R.id.iv_btn_right:
			startActivity(new Intent(this, ActivityMine.class));
			break;
		case R.id.ll_user_manage:
			// Same pattern for each account-bound entry: open the screen when logged in, otherwise
			// start the login flow.
			if (ModelUserInfo.getInstance().isIslogin()) {
				startActivity(new Intent(this, ActivityMine.class));
			} else {
				login();
			}
			break;
		case R.id.ll_car_manage:// 我的车牌管理
			if (ModelUserInfo.getInstance().isIslogin()) {
				startActivity(new Intent(this, ActivityMyCarManager.class));
			} else {
				login();
			}
			break;
		case R.id.ll_search_car:
			if (ModelUserInfo.getInstance().isIslogin()) {
				startActivity(new Intent(this, ActivityMySearchCarDevice.class));
			} else {
				login();
			}
			break;
		case R.id.ll_order_manager:
			if (ModelUserInfo.getInstance().isIslogin()) {
				startActivity(new Intent(this, ActivityOrderManage.class));
			} else {
				login();
			}
			break;
		case R.id.ll_pay_manager:
			if (ModelUserInfo.getInstance().isIslogin()) {
				startActivity(new Intent(this, ActivityPayBillManager.class));
			} else {
				login();
			}
			break;
		case R.id.ll_user_guide:// 使用指南
			startActivity(new Intent(this, ActivityGuide.class));
			break;
		case R.id.ll_user_feedback:
			intent = new Intent();
			intent.setClass(this, ActivityFeedback.class);
			startActivity(intent);
			break;
		case R.id.ll_about_us:
			startActivity(new Intent(this, ActivityAboutUs.class));
			break;
		case R.id.ll_update_version:
			searchAbountAndroid();
			break;
		case R.id.ll_change_city:
			if (ModelUserInfo.getInstance().isIslogin()) {
				startActivity(new Intent(this, ActivityAddressManager.class));
			} else {
				login();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Started with request code 0. The returned result is ignored, and onResume refreshes the view
	 * afterwards.
	 */
	void login() {
		Intent intent = new Intent(ActivityMy.this, ActivityLogin.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	void searchAbountAndroid() {
		ProtocolGetParkAbountAndroid _protocol = new ProtocolGetParkAbountAndroid()
				.setDelegage(this);
		new Network().send(_protocol, 1,
				false, false);
	}

	@Override
	public void getAbountAndroidSuccess(ModelVersion version) {
		this.version = version;
		Message msg = new Message();
		msg.what = this.GETVERSIONSUCCRSS;
		// msg.obj carries only a string form; the handler reads the version field instead.
		msg.obj = "" + version;
		this._handler.sendMessage(msg);

	}

	@Override
	public void getAbountAndroidFailed(String errorMessage) {
		Message msg = new Message();
		msg.what = this.GETVERSIONFAILED;
		msg.obj = "" + errorMessage;
		this._handler.sendMessage(msg);
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there.
	 */
	private MyHandler _handler = new MyHandler();

	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETVERSIONSUCCRSS:
				String version_id = version.getVersion_id();
				// versionShouluRefresh gets the installed version name and the server's
				// version_id. True leads to the update prompt and false to the up-to-date dialog.
				// The two if blocks are complementary, so exactly one dialog appears.
				boolean version_b = VersionTools.versionShouluRefresh(Util.getVersionName(ActivityMy.this), version_id);
				if (!version_b) {
					DialogTools.ShowMyLogDialog(ActivityMy.this, "已经是最新版本！");
					DialogTools.btn_Log_OK.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							DialogTools.mLogDialog.dismiss();
						}
					});
				}
				if (version_b) {
					DialogTools.ShowVersionDialog(ActivityMy.this, "发现最新版本"
							+ version_id + "是否下载更新！");
					DialogTools.btn_version_OK
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The download URL is put in ActivityVersionUpdata's static
									// field before that activity is started, so it can read the
									// URL from there.
									ActivityVersionUpdata.http = version
											.getToken_url();
									Intent intent = new Intent(
											ActivityMy.this,
											ActivityVersionUpdata.class);
									startActivity(intent);
									DialogTools.versionDialog.dismiss();
								}
							});
				}
				break;
			case GETVERSIONFAILED:
				// Shows the failure text from getAbountAndroidFailed as a toast.
				showToast((String) msg.obj);
				break;
			}

		};
	}

	/**
	 * When logged in, the avatar icon replaces the login text. A null or empty head_image falls
	 * back to the bundled drawable; otherwise ImageLoader loads it from the URL. When logged out,
	 * only the login text shows.
	 */
	void showLoginView() {
		if (ModelUserInfo.getInstance().isIslogin()) {
			iv_btn_right.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.GONE);
			String head_image = ModelUserInfo.getInstance().getHead_image();
			if (head_image == null || "".equals(head_image)) {
				iv_btn_right.setImageResource(R.drawable.img_login_head);
			} else {
				// 添加头像网络请求
				ImageLoader.getInstance().displayImage(head_image, iv_btn_right);

			}
		} else {
			iv_btn_right.setVisibility(View.GONE);
			tv_right.setVisibility(View.VISIBLE);
		}
	}
}
