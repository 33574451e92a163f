package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the boolean extra "isShow" of the Tools.ACTION_NAME broadcast to its owner.
 */
public class MyReceiver extends BroadcastReceiver {
	private MyReceiverGetContent getContent;

	public MyReceiver(MyReceiverGetContent getContent) {
		this.getContent = getContent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		getContent.GetMyReceiverGetContentShow(intent.getBooleanExtra("isShow", false));
	}

	public interface MyReceiverGetContent {
		void GetMyReceiverGetContentShow(boolean isShow);
	}
}
