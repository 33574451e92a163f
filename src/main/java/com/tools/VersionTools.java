/*
 * Compares dotted version strings part by part.
 */
package com.tools;

/**
 * 版本比较
 */
public class VersionTools {

	/**
	 * True when the server's dotted version is greater than the current one. Parts are compared
	 * as numbers from the left; a missing or non-numeric part counts as 0, so "2.0" equals "2".
	 */
	public static boolean versionShouluRefresh(String current, String server) {
		// Null gives no parts, so every part reads as 0; two nulls, or equal versions, return
		// false.
		String[] currents = current == null ? new String[0] : current.trim().split("\\.");
		String[] servers = server == null ? new String[0] : server.trim().split("\\.");
		int length = Math.max(currents.length, servers.length);
		for (int i = 0; i < length; i++) {
			int c = i < currents.length ? toNumber(currents[i]) : 0;
			int s = i < servers.length ? toNumber(servers[i]) : 0;
			// The first differing part decides: current "1.2.9" against server "1.10" gives 1=1,
			// then 10>2, so true.
			if (s != c) {
				return s > c;
			}
		}
		return false;
	}

	/** The leading digits of a part, e.g. "3beta" gives 3 and "" gives 0. */
	private static int toNumber(String part) {
		int number = 0;
		for (int i = 0; i < part.length(); i++) {
			char ch = part.charAt(i);
			if (ch < '0' || ch > '9') {
				break;
			}
			number = number * 10 + (ch - '0');
		}
		return number;
	}
}
