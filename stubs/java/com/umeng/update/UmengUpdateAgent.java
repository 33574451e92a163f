// Stand-in for the Umeng app update service: checks nothing and shows nothing; only counts the calls.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * Stub-only counter; the Umeng agent has no such member.
	 */
	private static int updateCount;

	private UmengUpdateAgent() {
	}

	public static synchronized void update(Context context) {
		updateCount++;
	}

	/** How often update(Context) was called in this process. */
	public static synchronized int getUpdateCount() {
		return updateCount;
	}
}
