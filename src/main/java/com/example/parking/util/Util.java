/*
 * Static helpers that read values through the given Context: the app's version name, whether the
 * active network is Wi-Fi, the screen height, and a dp-to-pixel conversion.
 */
package com.example.parking.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

	/** 获取版本名称 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// When the package lookup fails, an empty string is returned, so this failure path
			// never yields null.
			return "";
		}
	}

	/** 当前是否为wifi连接 */
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// False both when there is no active network and when the active network is not Wi-Fi.
		return activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 屏幕高度（像素） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** dip转px */
	public static int dipTopx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 5 dip at density 1.5 gives 7.5 + 0.5 = 8.0,
		// which truncates to 8.
		return (int) (dip * scale + 0.5f);
	}
}
