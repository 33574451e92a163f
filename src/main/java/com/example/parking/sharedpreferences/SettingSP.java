/*
 * Stores user settings as key–value pairs in one private SharedPreferences file named by TAG, with
 * a static getter and setter for each key. Getters open the file on every call and fall back to a
 * default when the key was never written: true for the nine boolean flags other than bluetooth,
 * false for bluetooth, and 2000 for the search range. Setters write with commit(), so the value is
 * stored before they return and a following getter sees it. The class caches nothing; the
 * preferences file is the only shared state, so every caller reads the same values whatever
 * Context it passes.
 */
package com.example.parking.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSP {

	/**
	 * TAG is the preferences file name, not a log tag; changing it makes every getter read an
	 * empty file and return its default.
	 */
	private static final String TAG = "Setting";
	/**
	 * Each key string below is the name stored in the file; renaming one leaves the old value
	 * unread and sends its getter back to the default, so the spellings must stay as they are.
	 */
	private static final String HOMESEARCHBOOTON = "homeSearchBotton";
	private static final String AUTOSEARCHPARKING = "autoSearchParking";
	private static final String ONLYWIFIUPDATE = "onlyWifiUpdate";
	private static final String DAYNOTIFY = "dayNotify";
	private static final String LOADOFFLINEMAP = "loadOfflinemap";
	private static final String INDOOR = "indoor";
	private static final String OUTDOOR = "outdoor";
	private static final String COMMUNITY = "community";
	private static final String SEARCHRANGE = "searchRange";
	private static final String SHOWPARKINGFREESEATCOUNT = "showParkingFreeSeatCount";
	private static final String BLUETOOTH = "bluetooth";
	
	/**
	 * 返回 首页是否 展示搜索栏
	 */
	public static boolean isShowHomeSearchBotton(Context context) {
		// MODE_PRIVATE keeps the file to this app; the instance is fetched on each call rather
		// than held, so the class keeps no reference to any Context.
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// Defaults to true, so the search bar shows for a user who never changed it.
		boolean judge = sp.getBoolean(HOMESEARCHBOOTON, true);
		return judge;
	}
	
	/**
	 *  设置 首页是否 展示搜索栏
	 */
	public static void setShowHomeSearchBotton(Context context, boolean isHomeSearchBotton) {
		// Each setter uses a fresh Editor, and commit() writes synchronously, so calling a setter
		// on the main thread does disk I/O before it returns.
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(HOMESEARCHBOOTON, isHomeSearchBotton);
		editor.commit();
	}
	
	/**
	 * 是否 开启 自动寻找 车位
	 */
	public static boolean isAutoSearchParking(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// Defaults to true: automatic search is on until setAutoSearchParking(context, false) is
		// called.
		boolean judge = sp.getBoolean(AUTOSEARCHPARKING, true);
		return judge;
	}
	
	/**
	 * 设置 是否 开启 自动寻找 车位
	 */
	public static void setAutoSearchParking(Context context, boolean isAutoSearchParking) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(AUTOSEARCHPARKING, isAutoSearchParking);
		editor.commit();
	}
	
	
	
	/**
	 * 是否 只能 在 wifi 下 更新 城市包
	 */
	public static boolean isOnlyWifiUpdate(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		boolean judge = sp.getBoolean(ONLYWIFIUPDATE, true);
		return judge;
	}
	
	/**
	 * 设置 是否 只能 在 wifi 下 更新 城市包
	 */
	public static void setOnlyWifiUpdate(Context context, boolean isOnlyWifiUpdate) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ONLYWIFIUPDATE, isOnlyWifiUpdate);
		editor.commit();
	}
	
	/**
	 * 是否 每日提醒 更新 城市包
	 */
	public static boolean isDayNotify(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		boolean judge = sp.getBoolean(DAYNOTIFY, true);
		return judge;
	}
	
	/**
	 * 设置 是否 每日提醒 更新 城市包
	 */
	public static void setDayNotify(Context context, boolean isDayNotify) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(DAYNOTIFY, isDayNotify);
		editor.commit();
	}
	
	/**
	 * 是否 加载离线地图
	 */
	public static boolean isLoadOfflinemap(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		boolean judge = sp.getBoolean(LOADOFFLINEMAP, true);
		return judge;
	}
	
	/**
	 * 设置 是否 加载离线地图
	 */
	public static void setLoadOfflinemap(Context context, boolean isLoadOfflinemap) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(LOADOFFLINEMAP, isLoadOfflinemap);
		editor.commit();
	}
	
	/**
	 * 是否 查找 室内停车场
	 */
	public static boolean isIndoor(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// The indoor, outdoor and community flags are read independently of each other; because
		// all three default to true, every kind of lot is included until one is switched off.
		boolean judge = sp.getBoolean(INDOOR, true);
		return judge;
	}
	
	/**
	 * 设置 是否 查找 室内停车场
	 */
	public static void setIndoor(Context context, boolean isIndoor) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(INDOOR, isIndoor);
		editor.commit();
	}
	
	/**
	 * 是否 查找 地面停车场
	 */
	public static boolean isOutdoor(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		boolean judge = sp.getBoolean(OUTDOOR, true);
		return judge;
	}
	
	/**
	 * 设置 是否 查找 地面停车场
	 */
	public static void setOutdoor(Context context, boolean isOutdoor) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(OUTDOOR, isOutdoor);
		editor.commit();
	}
	
	/**
	 * 是否 查找 小区停车场
	 */
	public static boolean isCommunity(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		boolean judge = sp.getBoolean(COMMUNITY, true);
		return judge;
	}
	
	/**
	 * 设置 是否 查找 小区停车场
	 */
	public static void setCommunity(Context context, boolean isCommunity) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(COMMUNITY, isCommunity);
		editor.commit();
	}
	/**
	 * 是否 显示停车场 车位信息
	 */
	public static boolean isShowParkingFreeSeatCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		boolean judge = sp.getBoolean(SHOWPARKINGFREESEATCOUNT, true);
		return judge;
	}
	
	/**
	 * 设置 是否 显示停车场 车位信息
	 */
	public static void setShowParkingFreeSeatCount(Context context, boolean isShowParkingFreeSeatCount) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SHOWPARKINGFREESEATCOUNT, isShowParkingFreeSeatCount);
		editor.commit();
	}
	
	/**
	 * 搜索 范围
	 */
	public static int getSearchRange(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// Returns 2000 until setSearchRange stores a value.
		int judge = sp.getInt(SEARCHRANGE, 2000);
		return judge;
	}
	
	/**
	 * 设置  搜索范围
	 */
	public static void setSearchRange(Context context, int isSearchRange) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The value is stored as given, with no range check, so zero or negative numbers are kept.
		// putInt fixes the key's type as int, and getInt on this key would throw
		// ClassCastException if another type were ever stored under it.
		editor.putInt(SEARCHRANGE, isSearchRange);
		editor.commit();
	}
	
	/**
	 * 是不是蓝牙停车
	 */
	public static boolean isBluetooth(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// This is the only flag that defaults to false, so bluetooth parking stays off until
		// setBluetooth(context, true) runs.
		boolean judge = sp.getBoolean(BLUETOOTH, false);
		return judge;
	}
	
	/** 
	 * 设置蓝牙停车
	 */
	public static void setBluetooth(Context context, boolean isOpen) {
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(BLUETOOTH, isOpen);
		editor.commit();
	}
}
