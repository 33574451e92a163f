// Stand-in for the Baidu push SDK: records the calls, no push service.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static String startedApiKey;
	private static CustomPushNotificationBuilder notificationBuilder;

	private PushManager() {
	}

	/** Records the api key; no connection to a push service is made. */
	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		startedApiKey = apiKey;
	}

	public static synchronized void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
		// Ignores the id and keeps only the last builder, unlike the Baidu SDK, which keeps each
		// builder under its id.
		notificationBuilder = builder;
	}

	/** The api key of the last startWork call, or null before any. */
	public static synchronized String getStartedApiKey() {
		return startedApiKey;
	}

	/** The builder of the last setNotificationBuilder call, or null before any. */
	public static synchronized CustomPushNotificationBuilder getNotificationBuilder() {
		return notificationBuilder;
	}
}
