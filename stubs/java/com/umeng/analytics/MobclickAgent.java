// Stand-in for the Umeng analytics SDK: accepts the calls and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void flush(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
