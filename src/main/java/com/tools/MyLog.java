/*
 * Static wrappers that forward to android.util.Log at info, debug and error level.
 */
package com.tools;

import android.util.Log;

/**
 * 日志
 * A null tag or message is printed as "null"; android.util.Log itself rejects a null message.
 */
public class MyLog {

	public static void i(String tag, String msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	/**
	 * Every protocol logs its raw reply here, including a null one.
	 */
	public static void d(String tag, String msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(String.valueOf(tag), String.valueOf(msg));
	}
}
