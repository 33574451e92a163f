/*
 * Settings screen of on/off options, each stored through SettingSP and shown by an open or closed
 * image. init, run from setInject, injects the views and paints every image from its stored flag.
 * itemOnClick reads a flag, writes its opposite and swaps the image, so the screen and the stored
 * value change together. The Bluetooth option also turns the device adapter on or off.
 * onActivityResult refreshes the parking type or search range when an activity started with
 * request code 0 or 1 returns RESULT_OK.
 */
package com.example.parking;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.sharedpreferences.SettingSP;
import com.example.parking.view.CustomDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置
 * 
 */
public class ActivitySetting extends TitleBaseActivity {

	@ViewInject(R.id.iv_open_bluetooth)
	private ImageView iv_open_bluetooth;
	
	@Override
	public int setContentContainer() {
		return R.layout.setting_activity;
	}

	@Override
	public boolean initTitleBar() {
		setTitleText(R.string.home_setting);
		// 底色
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	public void setInject() {
		init();
	}

	/**
	 * 初始化其它
	 */
	private void init() {
		// Must run before the image fields below are touched, since they are all filled by this
		// call.
		ViewUtils.inject(this);

		initParkingType();
		initSearchRange();

		// 自动寻找泊车
		if (SettingSP.isAutoSearchParking(this))
			ivAutoSearchParking.setImageResource(R.drawable.img_shownum_open);
		else
			ivAutoSearchParking.setImageResource(R.drawable.img_shownum_closed);

		// 仅WIFI下载列表
		if (SettingSP.isOnlyWifiUpdate(this))
			ivOnlyWifiUpdate.setImageResource(R.drawable.img_shownum_open);
		else
			ivOnlyWifiUpdate.setImageResource(R.drawable.img_shownum_closed);
		// 蓝牙
		if (SettingSP.isBluetooth(this))
			iv_open_bluetooth.setImageResource(R.drawable.img_shownum_open);
		else
			iv_open_bluetooth.setImageResource(R.drawable.img_shownum_closed);
		
		// 24点前免费提醒
		if (SettingSP.isDayNotify(this))
			ivDayNotify.setImageResource(R.drawable.img_shownum_open);
		else
			ivDayNotify.setImageResource(R.drawable.img_shownum_closed);
	}

	/**
	 * Declared after init but filled by the same inject call as the field above.
	 */
	@ViewInject(R.id.iv_auto_search_parking)
	private ImageView ivAutoSearchParking;
	@ViewInject(R.id.iv_only_wifi_update)
	private ImageView ivOnlyWifiUpdate;
	@ViewInject(R.id.iv_day_notify)
	private ImageView ivDayNotify;

	/**
	 * One handler for all six rows; the clicked view's id picks the branch.
	 */
	@OnClick({ R.id.rl_auto_search_parking, R.id.rl_only_wifi_update,
			R.id.rl_open_bluetooth, R.id.rl_day_notify,
			R.id.rl_load_offinemap, R.id.rl_clear_buffer })
	public void itemOnClick(View v) {
		switch (v.getId()) {
		case R.id.rl_auto_search_parking:
			// Each toggle reads the stored value first and writes the opposite, so repeated clicks
			// alternate open and closed.
			if (SettingSP.isAutoSearchParking(this)) {
				ivAutoSearchParking
						.setImageResource(R.drawable.img_shownum_closed);
				SettingSP.setAutoSearchParking(this, false);
			} else {
				ivAutoSearchParking.setImageResource(R.drawable.img_shownum_open);
				SettingSP.setAutoSearchParking(this, true);
			}
			break;
		case R.id.rl_only_wifi_update:
			if (SettingSP.isOnlyWifiUpdate(this)) {
				ivOnlyWifiUpdate
						.setImageResource(R.drawable.img_shownum_closed);
				SettingSP.setOnlyWifiUpdate(this, false);
			} else {
				ivOnlyWifiUpdate.setImageResource(R.drawable.img_shownum_open);
				SettingSP.setOnlyWifiUpdate(this, true);
			}
			break;
		case R.id.rl_open_bluetooth:
			// The stored flag and image change before the adapter is checked, so on a device with
			// no adapter only the toast differs.
			if (SettingSP.isBluetooth(this)) {
				//如果原来开启的
				iv_open_bluetooth.setImageResource(R.drawable.img_shownum_closed);
				SettingSP.setBluetooth(this, false);
				// 获取本地蓝牙并检查是否存在或打开
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter == null) {
					Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
				}
				else {
					// Disabling is only asked for when the adapter is currently on; the enable
					// branch below likewise only acts when it is off.
					if(mBluetoothAdapter.isEnabled()){	
						//原来的蓝牙是打开的时候
						mBluetoothAdapter.disable();
					}
				} 
				
			} else {
				iv_open_bluetooth.setImageResource(R.drawable.img_shownum_open);
				SettingSP.setBluetooth(this, true);
				//获取本地蓝牙并检查是否存在或打开
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter == null) {
				Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
		        }
				else {
					if(!mBluetoothAdapter.isEnabled()){	
						//原来的蓝牙是关闭的时候
						mBluetoothAdapter.enable();    
					}

		        } 
			}
			break;		
		case R.id.rl_day_notify:
			if (SettingSP.isDayNotify(this)) {
				ivDayNotify.setImageResource(R.drawable.img_shownum_closed);
				SettingSP.setDayNotify(this, false);
			} else {
				ivDayNotify.setImageResource(R.drawable.img_shownum_open);
				SettingSP.setDayNotify(this, true);
			}
			break;
		case R.id.rl_load_offinemap:
			// Opens the offline map screen without waiting for a result.
			startActivity(new Intent(this, ActivityOfflineMap.class));
			break;
		case R.id.rl_clear_buffer:
			// Final so the anonymous listener can reach it; the confirm button dismisses the
			// dialog.
			final CustomDialog dialog = new CustomDialog(this);
			dialog.setTitle("清除缓存");
			dialog.setContextText("确定清除缓存吗？");
			dialog.setConfirmOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results leave both labels as they are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 室内、室外更改
				initParkingType();
				break;
			case 1:
				// 寻车范围更改
				initSearchRange();
				break;
			}
		}
	}

	/**
	 * 室内、室外
	 */
	void initParkingType() {
		// Joins the chosen types with a separator added only after an earlier entry, so indoor
		// plus community gives "室内、社区" and nothing chosen leaves an empty string.
		String str_parking_type = "";

		if (SettingSP.isIndoor(this))
			str_parking_type += "室内";
		if (SettingSP.isOutdoor(this)) {
			if (str_parking_type.length() > 0)
				str_parking_type += "、";
			str_parking_type += "室外";
		}
		if (SettingSP.isCommunity(this)) {
			if (str_parking_type.length() > 0)
				str_parking_type += "、";
			str_parking_type += "社区";
		}
		
	}

	/**
	 * 寻车范围
	 */
	void initSearchRange() {
		switch (SettingSP.getSearchRange(this)) {
		default:
			break;
		}
	}
}
