/*
 * Home screen of the parking app. In onCreate it restores the saved user from SharedPreferences
 * and logs in again in the background, turns Bluetooth on or off to match the setting, checks for
 * updates, starts location and push, and loads the banner adverts. The first location fix requests
 * nearby parks; MyHandler turns that result into a wheel that mRunnable advances every 4 seconds
 * while the activity is resumed. Payment runs as a chain: manual park pick (RESULTGETCURRENTPARK),
 * then a code scan (RESULTTYPESCANCODEPAY), then an order request whose reply picks a pay-detail
 * screen. Network callbacks reach views only through a main-thread Handler or runOnUiThread, and
 * static flags plus the Tools coordinates are shared with other code.
 */
package com.example.parking;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.WheelVerticalView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.push.Utils;
import com.example.parking.adapter.AutoScrollAdapter;
import com.example.parking.basic.activity.BaseActivity;
import com.example.parking.dialogs.CurrentParkDialog;
import com.example.parking.dialogs.TitleInfoDialog2;
import com.example.parking.home.view.ElasticScrollView;
import com.example.parking.interfaces.ParkInterfaces;
import com.example.parking.sharedpreferences.SettingSP;
import com.example.parking.util.Util;
import com.finddreams.adbanner.ImagePagerAdapter;
import com.finddreams.bannerview.CircleFlowIndicator;
import com.finddreams.bannerview.ViewFlow;
import com.landetia.receiver.LocationReceiver;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelBill;
import com.models.ModelCurrentOrderDetail;
import com.models.ModelPark;
import com.models.ModelUserInfo;
import com.models.Model_Advert;
import com.renvatec.ProtocolBillGetCurrentOrderDetail;
import com.renvatec.ProtocolBillGetCurrentOrderInfo;
import com.renvatec.ProtocolGetAdvertsImgAndUrl;
import com.renvatec.ProtocolGetIsFirstPay;
import com.renvatec.ProtocolGetParkLogin;
import com.renvatec.ProtocolGetParkMsgUnRead;
import com.renvatec.ProtocolGetParkShare;
import com.renvatec.ProtocolParkBillGetPayInfoDetailTaian;
import com.renvatec.ProtocolParkGetAroundInfo;
import com.renvatec.ProtocolParkSearch;
import com.silverstone.Location.LocationListenerProxy;
import com.silverstone.Location.OnLocationListener;
import com.silverstone.Location.Tools;
import com.tools.MyLog;
import com.tools.Network;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each implemented delegate interface receives the result of one protocol sent through Network, so
 * every request here passes this activity as its delegate.
 */
public class ActivityHome extends BaseActivity implements
		OnLocationListener,
		GeocodeSearch.OnGeocodeSearchListener,
		ProtocolGetParkLogin.ProtocolGetParkLoginDelegate,
		ProtocolParkGetAroundInfo.ProtocolParkGetAroundInfoDelegate,
		ProtocolGetParkMsgUnRead.ProtocolGetParkMsgUnReadDelegate,
		ProtocolBillGetCurrentOrderDetail.ProtocolBillGetCurrentOrderDetailDelegate,
		ProtocolParkBillGetPayInfoDetailTaian.ProtocolParkBillGetPayInfoDetailTaianDelegate,
		ProtocolGetIsFirstPay.ProtocolGetIsFirstPayDelegate,
		ProtocolBillGetCurrentOrderInfo.ProtocolBillGetCurrentOrderInfoDelegate,
		ProtocolGetAdvertsImgAndUrl.ProtocolGetAdvertsImgAndUrlDelegate, ProtocolParkSearch.ProtocolParkSearchDelegate,
		ProtocolGetParkShare.ProtocolGetParkShareDelegate {
	private final String TAG = "ActivityHome";
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on
	 * RESULTTYPESCANCODEPAY and RESULTGETCURRENTPARK.
	 */
	public static final int RESULTTYPESCANCODEINGARAGE = 1;// 扫描入场释放车辆详情activity回调
	public static final int RESULTTYPESCANCODEOUTGARAGE = 2;// 扫描出场支付详情activity回调
	public static final int RESULTTYPEAPPOINTMENTFINISH = 3;// 预约详情完成回调
	public static final int RESULTTYPEPARKFINISH = 4;
	public static final int RESULTTYPESCANCODEPAY = 5;// 扫描出场支付详情activity回调
	public static final int RESULTGETCURRENTPARK = 6;// 获取当前停车场activity
	/**
	 * Cleared after the first fix in locationChanged, so nearby parks are requested once per
	 * activity instance.
	 */
	private boolean isFirstLocation = true;
	/**
	 * Scan modes; the scanner here is always started with the literal scanType 5, which equals
	 * RESULTTYPESCANCODEPAY.
	 */
	public static final int SCANCODENONE = 0;// 默认
	public static final int SCANCODEINGARAGE = 1;// 当前获取二维码用于车辆入场
	public static final int SCANCODEOUTGARAGE = 2;// 当前获取二维码用于车辆出场
	/**
	 * What codes for MyHandler only; MENTION shares the value 1 but goes to Mentionhandler, so the
	 * two never meet.
	 */
	private final int MSGGETAROUNDINFOSUCCESS = 1;
	private final int MSGGETAROUNDINFOFAILED = 2;
	private final int MSGGETMSGSUCCESS = 3;
	private final int MSGGETMSGFAILED = 4;
	private final int MENTION = 1;
	/**
	 * Set from the saved login flag at startup and cleared after the first unread count arrives,
	 * so onResume fetches the count until one request succeeds.
	 */
	public static boolean isUnReadMessage = true;// 是否获取未读消息
	public static boolean isGetAppointmentState = true;// 是否获取预约状态 默认是
	/**
	 * True only between onResume and onPause; MyHandler builds the wheel only while it is true, so
	 * a nearby-park result that arrives while paused is dropped.
	 */
	public static boolean isNeedScrol = true;
	private Intent intent;
	private Bundle bundle;
	@ViewInject(R.id.ll_park_list)
	private LinearLayout llParkList;

	private SharedPreferences mSp;
	/**
	 * Static so openGps and closeGps can be static; initLocation must assign it before either is
	 * called, and each onCreate replaces it.
	 */
	private static LocationListenerProxy mLocationListenerProxy;
	private GeocodeSearch geocodeSearch;

	private WheelVerticalView wvv;
	/**
	 * Filled by MyHandler; read by the wheel touch listener and mRunnable, and its non-null value
	 * tells onResume and onPause that the wheel exists.
	 */
	private ArrayList<ModelPark> parkList;
	/**
	 * Latest order from billGetCurrentOrderInfoSuccess; ifFirst and GetIsFirstPaySuccess read it
	 * and need it to be set first.
	 */
	private ModelBill bill;
	/**
	 * Park whose id is sent with the scanned ticket; set by the manual pick result or by
	 * ParkSearchSuccess.
	 */
	private ModelPark CurrentPark;

	/**
	 * Created as a field on the main thread, so handleMessage runs there even though the delegate
	 * callbacks that post to it may not.
	 */
	public class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGGETAROUNDINFOSUCCESS:
				// Each successful result adds a new wheel to llParkList.
				if (isNeedScrol == true) {
					WheelVerticalView wheel = new WheelVerticalView(
							ActivityHome.this);
					// The fixed id lets the wheel be fetched back through findViewById into wvv.
					wheel.setId(R.id.wv);
					llParkList.addView(wheel);
					wvv = (WheelVerticalView) findViewById(R.id.wv);
					// Cyclic with one visible row, so the strip shows a single park at a time and
					// wraps past the end.
					wvv.setCyclic(true);
					wvv.setVisibleItems(1);
					parkList = (ArrayList<ModelPark>) msg.obj;
					AutoScrollAdapter autoScrollAdapter = new AutoScrollAdapter(
							ActivityHome.this, parkList);
					wvv.setViewAdapter(autoScrollAdapter);
					wvv.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							int action = event.getAction();
							switch (action) {
							// Lifting a finger opens the detail screen for the park shown now;
							// returning false leaves the event to the wheel as well.
							case MotionEvent.ACTION_UP:
								if (parkList != null && !parkList.isEmpty()) {
									Intent intent = new Intent(ActivityHome.this,
											ActivityAppointmentParkingDetail.class);
									Bundle bundle = new Bundle();
									bundle.putLong("parkId", parkList.get(
											wvv.getCurrentItem()).getParkId());
									intent.putExtras(bundle);
									startActivity(intent);
									return false;
								}
								break;
							default:
								break;
							}
							return false;
						}
					});
					startAutoScroll();
				}
				break;
			case MSGGETAROUNDINFOFAILED:
				// msg.obj must be non-null here, since toString is called on it.
				MyLog.i(TAG, msg.obj.toString());
				break;
			case MSGGETMSGSUCCESS:
				// msg.obj is the unread count as text; updateMsgBdage hides the badge for null or
				// "0".
				updateMsgBdage(msg.obj.toString());
				isUnReadMessage = false;
				break;
			case MSGGETMSGFAILED:
			default:
				break;
			}
		}
	}

	MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initView();
		initAnimation();
		initUserSPData();
		initBluetooth();
		// With the Wi-Fi-only setting on, the update check runs only on Wi-Fi; otherwise it always
		// runs.
		if (SettingSP.isOnlyWifiUpdate(this)) {
			if (Util.isWifi(this)) {
				UmengUpdateAgent.update(this);
			}
		} else {
			UmengUpdateAgent.update(this);
		}
		// The proxy must exist before ResetGPS is called on it; openGps then calls ResetGPS a
		// second time.
		initLocation();
		initGeocoderSearch();
		mLocationListenerProxy.ResetGPS();
		openGps();

		initBaiduPush();
		getAdverts();
	}

	/**
	 * Single-shot reminder timer made in onResume; the dialog listener or onDestroy cancels it.
	 */
	private Timer timer = null;
	private TimerTask task;

	// 提醒
	private Handler Mentionhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The timer thread sends MENTION; this handler was created on the main thread, so the
			// dialog is built there.
			if (msg.what == MENTION) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						TitleInfoDialog2 dialog = new TitleInfoDialog2(ActivityHome.this);
						dialog.setListener(new ParkInterfaces.OnChoseDialogResultListener() {

							@Override
							public void OnChoseDialogResult(int result, ModelPark park) {
								// Cancels and clears both timer and task so the reminder cannot
								// fire again.
								timer.cancel();
								timer = null;
								task.cancel();
								task = null;
							}
						});
					}
				});
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Lets a nearby-park result that arrives from now on build the wheel.
		isNeedScrol = true;
		// 提醒
		if (ModelUserInfo.getInstance().getIfNeedMention()) {
			// The flag is cleared at once, so the reminder is scheduled on one resume only.
			System.out.println("=======提醒测试======");
			ModelUserInfo.getInstance().setIfNeedMention(false);
			timer = new Timer(true);
			task = new TimerTask() {
				public void run() {
					Message msg = new Message();
					msg.what = MENTION;
					Mentionhandler.sendMessage(msg);
				}
			};
			// A daemon timer fires once after 10 × 60000 ms = 600000 ms, i.e. ten minutes.
			timer.schedule(task, 10 * 60000L);
		}
		// Restarts scrolling only after the wheel has been built, because mRunnable reads wvv and
		// parkList.
		if (parkList != null && autoScrollHandler != null) {
			startAutoScroll();
		}
		if (ModelUserInfo.getInstance().isIslogin()
				&& ModelUserInfo.getInstance().getCard() != null) {
			ModelUserInfo.getInstance().getCard().equals("");
		}
		// getParkMsgUnRead returns early without a location fix, leaving the flag true so the next
		// resume tries again.
		if (isUnReadMessage) {// 获取未读消息
			getParkMsgUnRead();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops new wheels being built, and the removal below stops the self-reposting scroll
		// loop.
		isNeedScrol = false;
		if (parkList != null && autoScrollHandler != null) {
			autoScrollHandler.removeCallbacks(mRunnable);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only if a reminder was scheduled.
		if (timer != null) {
			timer.cancel();
		}
		// GPS is removed and the proxy released; both need initLocation to have run.
		closeGps();
		mLocationListenerProxy.releaseResource();
	}

	private void initView() {
		// The scroll view is found by hand because injection happens later in this method.
		sc = (ElasticScrollView) findViewById(R.id.pullToRefreshScrollView);
		getLayoutInflater();
		View v = LayoutInflater.from(this).inflate(R.layout.view_home_item,
				null);

		// The inflated home content is attached to the pull-to-refresh view at child index 1.
		sc.addChild(v, 1);
		sc.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {

			public void onRefresh() {

				// Refresh does no loading: a background thread sleeps 2000 ms and then tells
				// testHandler to end the refresh on the main thread.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						Message message = new Message();
						testHandler.sendMessage(message);
					}
				});
				thread.start();
			}
		});

		// Injection runs after the inflated item is attached, so ids inside it are already in the
		// view tree; llItem and the other injected fields are null before this line.
		ViewUtils.inject(this);

		// 动态设置布局高度
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(0,
				(Util.getScreenHeight(this) - Util.dipTopx(this, 190)), 1.0f);

		// Height is screen height minus Util.dipTopx(190); if those return 1920 and 570 the item
		// is 1350 tall, while width 0 with weight 1.0 leaves the width to the weight.
		llItem.setLayoutParams(rl);
	}

	private ElasticScrollView sc;

	private void initAnimation() {
	}

	private void initLocation() {
		// This activity is the listener, so fixes arrive in locationChanged.
		mLocationListenerProxy = new LocationListenerProxy(
				getApplicationContext(), this);
	}

	private void initGeocoderSearch() {
		// Reverse-geocode results come back to onRegeocodeSearched.
		geocodeSearch = new GeocodeSearch(getApplicationContext());
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	private void getAdverts() {
		// Both advert callbacks dismiss this progress dialog.
		showProgressDialog("获取应用数据...");
		ProtocolGetAdvertsImgAndUrl p = new ProtocolGetAdvertsImgAndUrl();
		p.setDelegate(this);
		Network network = new Network();
		network.send(p, 1, true, false);
	}

	/**
	 * 获取当前停车场，并进入支付详情activity
	 */
	private void getCurrentPark() {
		// The payment flow always starts with the manual park pick; its result is handled under
		// RESULTGETCURRENTPARK.
		Log.i("Activity", "直接进入模糊查询");
		intent = new Intent(ActivityHome.this, ActivityGetCurrentParkByHand.class);
		startActivityForResult(intent, RESULTGETCURRENTPARK);
	}

	@OnClick({ R.id.rl_parking_query, R.id.rl_msg, R.id.rl_preferential_volume, R.id.rl_integral_exchange, R.id.rl_searching_car,
			R.id.rl_park_pay, R.id.rl_collection, R.id.rl_trunk, R.id.rl_home_item_unused })
	public void itemOnClick(View v) {
		switch (v.getId()) {
		case R.id.rl_parking_query:// 停车场查询
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.rl_msg:// 我的消息
			if (ModelUserInfo.getInstance().isIslogin()) {
				intent = new Intent(this, ActivityMyMessageList.class);
				startActivity(intent);
			} else {
				switchLogin();
			}
			break;
		case R.id.rl_preferential_volume:// 优惠劵
			if (ModelUserInfo.getInstance().isIslogin()) {
				intent = new Intent(ActivityHome.this,
						ActivityPreferentialVolume.class);
				startActivity(intent);
			} else {
				switchLogin();
			}

			break;
		case R.id.rl_integral_exchange:// 积分兑换
			intent = new Intent(ActivityHome.this, ActivityGoods.class);
			startActivity(intent);
			break;
		case R.id.rl_searching_car:// 扫码寻车
			intent = new Intent(this, ActivitySearchCarMap.class);
			startActivity(intent);
			break;
		case R.id.rl_park_pay:// 扫码支付
			if (ModelUserInfo.getInstance().isIslogin()) {
				getCurrentPark();
			} else {
				switchLogin();
			}
			break;
		case R.id.rl_collection:// 我的关注
			if (ModelUserInfo.getInstance().isIslogin()) {
				startActivity(new Intent(this, ActivityCollectList.class));
			} else {
				switchLogin();
			}
			break;
		case R.id.rl_trunk:// 车辆管理
			startActivity(new Intent(this, ActivityTrunk.class));
			break;
		}
	}

	/**
	 * 跳转至登陆
	 */
	private void switchLogin() {
		Intent intent = new Intent(this, ActivityLogin.class);
		startActivity(intent);
	}

	@OnClick({ R.id.ll_my, R.id.ll_invitation, R.id.ll_setting })
	public void bottomItemOnClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my:
			startActivity(new Intent(this, ActivityMy.class));
			break;
		case R.id.ll_setting:
			startActivity(new Intent(this, ActivitySetting.class));
			break;
		case R.id.ll_invitation:// 邀请
			new Network().send(new ProtocolGetParkShare().setDelegage(this), 1, true, false);
			break;
		default:
			break;
		}
	}



	@ViewInject(R.id.rl_msg)
	private RelativeLayout rlMsg;
	@ViewInject(R.id.rl_searching_car)
	private RelativeLayout rlSearchCar;
	@ViewInject(R.id.rl_park_pay)
	private RelativeLayout rlParkPay;

	@ViewInject(R.id.rl_collection)
	private RelativeLayout rlCollection;

	@ViewInject(R.id.rl_trunk)
	private RelativeLayout rlTrunk;
	@ViewInject(R.id.rl_preferential_volume)
	private RelativeLayout rlPreferentialVolume;
	@ViewInject(R.id.rl_integral_exchange)
	private RelativeLayout rlIntegralExchange;

	@ViewInject(R.id.ll_item)
	private LinearLayout llItem;

	@ViewInject(R.id.tv_plate_number)
	private TextView tvPlateNumber;

	@ViewInject(R.id.iv_item_msg)
	private ImageView ivItemMsg;
	@ViewInject(R.id.iv_item_parking_query)
	private ImageView ivItemParkingQuery;
	@ViewInject(R.id.iv_item_trunk)
	private ImageView ivItemTrunk;
	@ViewInject(R.id.rl_bdage)
	private RelativeLayout rlBdage;
	@ViewInject(R.id.tv_bdage)
	private TextView tvBdage;

	/**
	 * Any value other than null or "0" is shown as it is, so "12" appears as the badge text 12.
	 */
	public void updateMsgBdage(String unReadNum) {
		if (unReadNum == null || "0".equals(unReadNum)) {// 无消息
			hideMsgBdage();
		} else {// 有消息
			showMsgBdage(unReadNum);
		}
	}

	private void showMsgBdage(String number) {
		rlBdage.setVisibility(View.VISIBLE);
		tvBdage.setText(number);
	}

	private void hideMsgBdage() {
		rlBdage.setVisibility(View.GONE);
	}

	private void initUserSPData() {
		// Restores the session into the ModelUserInfo singleton from the keys that getLoginSuccess
		// writes.
		mSp = getSharedPreferences("User", Context.MODE_PRIVATE);
		boolean isLogin = mSp.getBoolean("islogin", false);
		// Unread messages are fetched only for a user who was logged in before.
		ActivityHome.isUnReadMessage = isLogin;
		ModelUserInfo.getInstance().setAccount(mSp.getString("account", ""));
		ModelUserInfo.getInstance().setCard(mSp.getString("card", ""));
		ModelUserInfo.getInstance().setMoney(mSp.getInt("money", 0));
		ModelUserInfo.getInstance().setToken(mSp.getString("token", ""));
		ModelUserInfo.getInstance().setUid(mSp.getLong("userid", 0));
		ModelUserInfo.getInstance().setUsername(mSp.getString("username", ""));
		ModelUserInfo.getInstance().setIslogin(isLogin);
		ModelUserInfo.getInstance().setIntegral(
				mSp.getString("integral", ""));
		ModelUserInfo.getInstance().setAge(mSp.getInt("age", 0));
		ModelUserInfo.getInstance().setSex(mSp.getString("sex", ""));
		ModelUserInfo.getInstance().setHead_image(mSp.getString("head_image", ""));
		ModelUserInfo.getInstance().setCustomer_type(mSp.getString("customer_type", "0"));
		// Missing password defaults to "0", which has length 1, so the re-login below depends only
		// on a non-empty saved account.
		String passwork = mSp.getString("passwork", "0");
		ModelUserInfo.getInstance().setPassword(passwork);
		mSp.getString("logintime", "0");
		if (ModelUserInfo.getInstance().getAccount().length() > 0
				&& passwork.length() > 0) {
			// A silent re-login whose reply goes to getLoginSuccess or getLoginFailed.
			searchParkLogin(ModelUserInfo.getInstance().getAccount(), passwork);
		}
		MyLog.i("userid", ModelUserInfo.getInstance().getUid() + "");
	}

	/**
	 * 初始化软件中主要蓝牙设置功能
	 */
	private void initBluetooth() {
		// Setting on enables a disabled adapter and setting off disables an enabled one; a device
		// with no adapter gets the same toast in either case.
		if (SettingSP.isBluetooth(this)) {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 开启蓝牙功能
				if (!mBluetoothAdapter.isEnabled()) {
					mBluetoothAdapter.enable();
				}
			}
		} else {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 关闭蓝牙功能
				if (mBluetoothAdapter.isEnabled()) {
					mBluetoothAdapter.disable();
				}
			}
		}
	}

	private void initBaiduPush() {
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// The push API key is read from manifest metadata through Utils.getMetaValue.
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,
				Utils.getMetaValue(this, "api_key"));
		// Layout and view ids are looked up by name at run time, and getIdentifier returns 0 for
		// any name that does not exist.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(), resource.getIdentifier(
						"notification_custom_builder", "layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// Notifications clear when tapped and use the default sound and vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// The custom builder is registered under id 1.
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	void searchParkLogin(String account, String password) {
		ProtocolGetParkLogin _protocol = new ProtocolGetParkLogin()
				.setDelegage(this);
		_protocol.setAccount(account);
		_protocol.setPassword(password);
		Network _network = new Network();
		// Unlike the other requests here, this one is sent with false, true as the last two
		// arguments and shows no progress dialog.
		_network.send(_protocol, 1, false, true);
	}

	/**
	 * Created on the main thread, so mRunnable touches the wheel there.
	 */
	private Handler autoScrollHandler = new Handler();
	
	/** 自动滚动当前停车场 */
	Runnable mRunnable = new Runnable() {

		// Each run scrolls the wheel over 500 ms and reposts itself after 4000 ms, so one post
		// starts a loop that runs until onPause removes it; when the current item equals
		// parkList.size() it scrolls by 0, otherwise by 1.
		public void run() {
			int position = wvv.getCurrentItem();
			System.out.println("===================错误信息提醒====================");
			System.out.println("wvv.getCurrentItem() = " + wvv.getCurrentItem());
			System.out.println("parkList.size() = " + parkList.size());
			if (position == parkList.size()) {
				wvv.scroll(0, 500);
			} else {
				wvv.scroll(1, 500);
			}
			autoScrollHandler.postDelayed(mRunnable, 4000);
		}
	};

	/**
	 * Called both from MyHandler and from onResume.
	 */
	private void startAutoScroll() {
		autoScrollHandler.post(mRunnable);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Sends the scanned code and CurrentPark's id as an order request; CurrentPark must have
		// been set by the RESULTGETCURRENTPARK step or by ParkSearchSuccess.
		case RESULTTYPESCANCODEPAY:
			if (resultCode == RESULT_OK) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						System.out.println("===================准备获取订单信息==========");
						showProgressDialog("获取订单信息...");
						ProtocolBillGetCurrentOrderInfo p = new ProtocolBillGetCurrentOrderInfo();
						p.setDelegage(ActivityHome.this);
						// data must carry a scanCode extra, or getExtras or the later conversion
						// fails.
						p.setTicket_no(data.getExtras().getString("scanCode"));
						p.setPark_id(String.valueOf(CurrentPark.getParkId()));
						Network network = new Network();
						network.send(p, 1, true, false);
					}
				});
			}
			break;
		case RESULTGETCURRENTPARK:
			// CurrentPark is replaced even when the pick is cancelled, leaving an empty park.
			CurrentPark = new ModelPark();
			if (resultCode == RESULT_OK) {
				// 模糊查询
				CurrentPark.setName(data.getExtras().getString("parkname"));
				CurrentPark.setParkId(data.getExtras().getInt(
						"parkid"));
				CurrentPark.setAddress(data.getExtras().getString(
						"parkaddress"));
				intent = new Intent(ActivityHome.this, ActivityScanCode.class);
				bundle = new Bundle();
				// Scan type 5 with request code RESULTTYPESCANCODEPAY sends the scanned code back
				// to the branch above.
				bundle.putInt("scanType", 5);
				intent.putExtras(bundle);
				startActivityForResult(intent, RESULTTYPESCANCODEPAY);
			}
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent2) {
		super.onNewIntent(intent2);
		// A missing "type" extra reads as 0 and does nothing; only type 3 opens the appointment
		// list.
		if (intent2 != null && intent2.getExtras() != null) {
			switch (intent2.getExtras().getInt("type")) {
			case 3:// 预约消息
				Intent intent1 = new Intent(ActivityHome.this,
						ActivityMyAppointment.class);
				startActivity(intent1);
				break;
			}
		}
	}

	/** 开启gps */
	public static void openGps() {
		mLocationListenerProxy.ResetGPS();
	}

	/** 关闭gps */
	public static void closeGps() {
		mLocationListenerProxy.RemoveGPS();
	}

	public void getAddress(double latitude, double longitude) {
		// Asynchronous reverse geocode of the fix with a 5000 search radius in the AMap coordinate
		// type.
		LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 5000,
				GeocodeSearch.AMAP);// 逆地理编码请求
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void getLoginSuccess(ModelUserInfo userinfo) {
		// Writes the keys that initUserSPData reads back at the next start.
		SharedPreferences.Editor edit = mSp.edit();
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
		// The password comes from the singleton, not from the server reply, so the value used to
		// log in is kept.
		edit.putString("passwork", ModelUserInfo.getInstance().getPassword());
		// Only the day of the month is stored, e.g. "07" on the seventh.
		SimpleDateFormat df = new SimpleDateFormat("dd");// 设置日期格式
		String time = df.format(new Date());
		edit.putString("logintime", time);
		edit.commit();
	}

	@Override
	public void getLoginFailed(String errorMessage) {
		MyLog.e(TAG, errorMessage);
	}

	@Override
	public void locationChanged(Location location) {
		// Coordinates go into Tools statics that parkGetAroundInfo and getParkMsgUnRead check
		// before sending.
		double mLatitude = location.getLatitude();
		double mLongitude = location.getLongitude();
		MyLog.i("mLatitude:" + mLatitude, "mLongitude:" + mLongitude);
		Tools.lat = mLatitude;
		Tools.lon = mLongitude;
		// Speed is in m/s times 3.6, i.e. km/h: 5 m/s gives 18.
		final float speed = location.getSpeed() * 3.6f;
		Tools.speed = speed;
		final int degree = (int) location.getBearing();
		Tools.degree = degree;
		// Runs after Tools.lat and Tools.lon are set, so the zero check in parkGetAroundInfo
		// passes for any non-zero fix.
		if (isFirstLocation) {
			System.out.println("===========获取周边停车场数据=============");
			parkGetAroundInfo();
			isFirstLocation = false;
		}
		// GPS is removed after every fix, so each ResetGPS yields a single update.
		mLocationListenerProxy.RemoveGPS();
		// 根据坐标获取地址
		getAddress(mLatitude, mLongitude);
		// Broadcasts the fix to LocationReceiver listeners, with speed cut to whole km/h.
		Intent intent = new Intent(LocationReceiver.ACTION_LOCATION_POSITION);
		intent.putExtra("lon", location.getLongitude());
		intent.putExtra("lat", location.getLatitude());
		intent.putExtra("degree", location.getBearing());
		intent.putExtra("speed", (int) (location.getSpeed() * 3.6f));
		sendBroadcast(intent);
	}

	// 地理编码回调
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	// 逆地理编码回调
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// An empty city falls back to the province, and the result is stored in Tools.city.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String city = result.getRegeocodeAddress().getCity();
				if ("".equals(city)) {
					city = result.getRegeocodeAddress().getProvince();
				}
				Tools.city = city;
			} else {
				showToast("反地理编码为空");
				MyLog.e(TAG, "反地理编码为空");
			}
		} else {
			showToast("反地理编码失败");
			MyLog.e(TAG, "反地理编码失败");
		}
	}

	void parkGetAroundInfo() {
		// A coordinate of exactly 0 is taken as no fix yet, and nothing is sent.
		if (Tools.lat == 0 || Tools.lon == 0) {
			return;
		}
		ProtocolParkGetAroundInfo _protocol = new ProtocolParkGetAroundInfo();
		_protocol.setDelegage(this);
		_protocol.setData(Tools.lon, Tools.lat, "123", 5000);
		Network _network = new Network();
		_network.send(_protocol, 1, true, false);
	}

	/**
	 * 获取当前订单详情
	 */
	private void getCurrentOrderDetail() {
		ProtocolBillGetCurrentOrderDetail protocol = new ProtocolBillGetCurrentOrderDetail();
		protocol.setDelegage(this);
		Network network = new Network();
		network.send(protocol, 1, true, false);
	}

	/**
	 * 获取未读消息
	 */
	private void getParkMsgUnRead() {
		if (Tools.lat == 0 || Tools.lon == 0) {
			return;
		}
		ProtocolGetParkMsgUnRead p = new ProtocolGetParkMsgUnRead();
		p.setDelegate(this);
		Network nt = new Network();
		nt.send(p, 1, true, false);
	}

	/**
	 * Posts the list to MyHandler, which builds the wheel on the main thread.
	 */
	@Override
	public void parkGetAroundInfoSuccess(int error, ArrayList<ModelPark> array) {

		Message msg = new Message();
		msg.what = ActivityHome.this.MSGGETAROUNDINFOSUCCESS;
		msg.obj = array;
		this.handler.sendMessage(msg);
	}

	@Override
	public void parkGetAroundInfoFailed(String errorMessage) {

		MyLog.e(TAG, errorMessage);
	}

	@Override
	public void billGetCurrentOrderDetailSuccess(
			ModelCurrentOrderDetail currentOrderDetail) {
	}

	@Override
	public void billGetCurrentOrderDetailFailed(String errorMessage) {
	}

	@Override
	public void getMsgSuccess(String successMessage) {
		// The count text goes through MyHandler, which updates the badge and clears
		// isUnReadMessage.
		Message msg = new Message();
		msg.what = ActivityHome.this.MSGGETMSGSUCCESS;
		msg.obj = successMessage;
		this.handler.sendMessage(msg);
	}

	@Override
	public void getMsgFailed(String errorMessage) {
	}

	@Override
	public void getSuccess(String msg) {
		// The share text is put in a plain-text send intent shown through a chooser.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, msg);
				startActivity(Intent.createChooser(share, "邀请好友"));
			}
		});
	}

	@Override
	public void getFailed(String msg) {
		MyLog.e(TAG, msg);
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back exits only when pressed twice within 2000 ms; the first press shows a toast and
			// records the time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private Handler testHandler = new Handler() {

		// Ends the pull-to-refresh animation started in initView.
		public void handleMessage(android.os.Message msg) {
			sc.onRefreshComplete();
		};
	};

	@Override
	public void billGetPayInfoDetailTaianSuccess(ModelBill bill) {
	}

	@Override
	public void billGetPayInfoDetailTaianFailed(String errorMessage) {
		// Failure callbacks dismiss the progress dialog first and show the server message in a
		// toast on the UI thread.
		dissmissProgress();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ActivityHome.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Asks whether this user is paying at bill's park for the first time; bill must already be
	 * set.
	 */
	public void ifFirst() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				System.out.println("查询是否第一次在此停车场使用");
				showProgressDialog("查询客户状态...");
				ProtocolGetIsFirstPay p = new ProtocolGetIsFirstPay();
				p.setDelegage(ActivityHome.this);
				p.setuser_id(ModelUserInfo.getInstance().getUid());
				p.setpark_id(bill.getPark_id());
				Network network = new Network();
				network.send(p, 1, true, false);
			}
		});
	}

	@Override
	public void GetIsFirstPaySuccess(boolean isFirstPay) {

		dissmissProgress();
		// A true reply opens the first-use pay screen, otherwise the regular one; both get the
		// same extras, with the order under the key "order".
		if (isFirstPay) {
			Intent intent = new Intent(this, ActivityParkPayDetailFirstUse.class);
			Bundle bundle = new Bundle();
			System.out.println("Ticket_No = " + bill.getBill_id());
			System.out.println("order = " + bill.get_order());
			System.out.println("Entry_Parking_Time = " + bill.getIn_time());
			System.out.println("Exit_Parking_Time = " + bill.getOut_time());
			System.out.println("Pay_Cash_Value = " + bill.getTotal_fee());
			bundle.putString("Ticket_No", bill.getBill_id());
			bundle.putString("order", bill.get_order());
			bundle.putString("Entry_Parking_Time", bill.getIn_time());
			bundle.putString("Exit_Parking_Time", bill.getOut_time());
			bundle.putDouble("Pay_Cash_Value",
					bill.getTotal_fee());
			intent.putExtras(bundle);
			startActivity(intent);
		}else {
			Intent intent = new Intent(this, ActivityParkPayDetail.class);
			Bundle bundle = new Bundle();
			System.out.println("Ticket_No = " + bill.getBill_id());
			System.out.println("order = " + bill.get_order());
			System.out.println("Entry_Parking_Time = " + bill.getIn_time());
			System.out.println("Exit_Parking_Time = " + bill.getOut_time());
			System.out.println("Pay_Cash_Value = " + bill.getTotal_fee());
			bundle.putString("Ticket_No", bill.getBill_id());
			bundle.putString("order", bill.get_order());
			bundle.putString("Entry_Parking_Time", bill.getIn_time());
			bundle.putString("Exit_Parking_Time", bill.getOut_time());
			bundle.putDouble("Pay_Cash_Value",
					bill.getTotal_fee());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	
	}

	@Override
	public void GetIsFirstPayFailed(String errorMessage) {
		dissmissProgress();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ActivityHome.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void billGetCurrentOrderInfoSuccess(ModelBill currentOrderDetail) {
		System.out.println("获取订单成功");
		this.bill = currentOrderDetail;
		dissmissProgress();
		// ifFirst == 1 opens the first-use screen and any other value the regular one; this path
		// puts the order under "order_no" and also passes ifFirst.
		if (bill.get_ifFirst() == 1) {
			Intent intent = new Intent(this, ActivityParkPayDetailFirstUse.class);
			Bundle bundle = new Bundle();
			System.out.println("ifFirst = " + bill.get_ifFirst());
			System.out.println("Ticket_No = " + bill.getBill_id());
			System.out.println("order = " + bill.get_order());
			System.out.println("Entry_Parking_Time = " + bill.getIn_time());
			System.out.println("Exit_Parking_Time = " + bill.getOut_time());
			System.out.println("Pay_Cash_Value = " + bill.getTotal_fee());
			bundle.putInt("ifFirst", bill.get_ifFirst());
			bundle.putString("Ticket_No", bill.getBill_id());
			bundle.putString("order_no", bill.get_order());
			bundle.putString("Entry_Parking_Time", bill.getIn_time());
			bundle.putString("Exit_Parking_Time", bill.getOut_time());
			bundle.putDouble("Pay_Cash_Value",
					bill.getTotal_fee());
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ActivityParkPayDetail.class);
			Bundle bundle = new Bundle();
			System.out.println("ifFirst = " + bill.get_ifFirst());
			System.out.println("Ticket_No = " + bill.getBill_id());
			System.out.println("order_no = " + bill.get_order());
			System.out.println("Entry_Parking_Time = " + bill.getIn_time());
			System.out.println("Exit_Parking_Time = " + bill.getOut_time());
			System.out.println("Pay_Cash_Value = " + bill.getTotal_fee());
			bundle.putInt("ifFirst", bill.get_ifFirst());
			bundle.putString("Ticket_No", bill.getBill_id());
			bundle.putString("order_no", bill.get_order());
			bundle.putString("Entry_Parking_Time", bill.getIn_time());
			bundle.putString("Exit_Parking_Time", bill.getOut_time());
			bundle.putDouble("Pay_Cash_Value",
					bill.getTotal_fee());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void billGetCurrentOrderInfoFailed(String errorMessage) {
		dissmissProgress();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ActivityHome.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void ParkSearchSuccess(ArrayList<ModelPark> park) {
		dissmissProgress();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A non-empty list makes the first park the default choice; an empty or null list
				// goes straight to the manual pick.
				if (park != null && !park.isEmpty()) {
					CurrentPark = park.get(0);
					CurrentParkDialog dialog = new CurrentParkDialog(ActivityHome.this, park);
					dialog.setListener(new ParkInterfaces.OnChoseDialogResultListener() {

						@Override
						public void OnChoseDialogResult(int result, ModelPark selectedPark) {
							// Confirming opens the scanner with the chosen park; any other result
							// falls back to the manual pick.
							if (result == ParkInterfaces.OK_CHOSE) {
								CurrentPark = selectedPark;
								intent = new Intent(ActivityHome.this, ActivityScanCode.class);
								Bundle bundle = new Bundle();
								bundle.putInt("scanType", 5);
								intent.putExtras(bundle);
								startActivityForResult(intent, RESULTTYPESCANCODEPAY);
							} else {
								Log.i("Activity", "取消进入手工模糊查询");
								intent = new Intent(ActivityHome.this,
										ActivityGetCurrentParkByHand.class);
								startActivityForResult(intent, RESULTGETCURRENTPARK);
							}
						}
					});
				} else {
					Log.i("Activity", "获取失败的话，直接进入模糊查询1");
					intent = new Intent(ActivityHome.this, ActivityGetCurrentParkByHand.class);
					startActivityForResult(intent, RESULTGETCURRENTPARK);
				}
			}
		});
	}

	@Override
	public void ParkSearchFailed(String errorMessage) {
		dissmissProgress();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ActivityHome.this, errorMessage, Toast.LENGTH_SHORT).show();
				Log.i("Activity", "获取失败的话，直接进入模糊查询2");
				// A failed search also leads to the manual pick, so the payment flow can go on.
				intent = new Intent(ActivityHome.this, ActivityGetCurrentParkByHand.class);
				startActivityForResult(intent, RESULTGETCURRENTPARK);
			}
		});
	}

	private ArrayList<Model_Advert> advertsList;

	@Override
	public void GetAdvertsImgAndUrlSuccess(ArrayList<Model_Advert> adverts) {
		dissmissProgress();
		advertsList = adverts;
		// The image list is cleared and refilled so each reply replaces the banner images; links
		// are appended in the same loop.
		imageUrlList.clear();
		for (int i = 0; i < advertsList.size(); i++) {
			System.out.println("==========广告图片地址=======");
			System.out.println(advertsList.get(i).get_URL());
			imageUrlList.add(advertsList.get(i).get_URL());
			linkUrlArray.add(advertsList.get(i).get_advert_url());
		}
		initBanner(imageUrlList);
	}

	@Override
	public void GetAdvertsImgAndUrlFailed(String errorMessage) {
		dissmissProgress();
	}

	@ViewInject(R.id.viewflow)
	private ViewFlow mViewFlow;
	@ViewInject(R.id.viewflowindic)
	private CircleFlowIndicator mFlowIndicator;
	private ArrayList<Drawable> drawables = new ArrayList<Drawable>();
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	private ArrayList<String> linkUrlArray = new ArrayList<String>();

	private void initBanner(ArrayList<String> imageUrlList) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Built on the UI thread because the advert callback may run elsewhere.
				mViewFlow.setAdapter(new ImagePagerAdapter(
						ActivityHome.this, imageUrlList, linkUrlArray)
						.setInfiniteLoop(true));
				mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际有多少张图片,
																// 设置可以和它的值一样，也可以多复制几个图片，但是不要超过顶部图片数量
				mViewFlow.setFlowIndicator(mFlowIndicator);
				mViewFlow.setTimeSpan(4500);
				// Starts at a large multiple of the image count (3 images give 3000), so the user
				// can scroll far in both directions before reaching the first position.
				mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
				mViewFlow.startAutoFlowTimer(); // 启动自动播放
			}
		});
	}

}
