/*
 * Runs a protocol's HTTP exchange off the caller's thread: send starts one new thread per call,
 * and post builds, sends and reads the request, returning the body or null. There is no pool,
 * queue or cancel, and several sends run at the same time.
 */
package com.tools;

import com.renvatec.ProtocolBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求
 * Posts a protocol's request on a new thread and hands the reply to its parseProtocol on that same
 * thread, so the protocol's delegate is called off the UI thread.
 */
public class Network {
	private final String TAG = "Network";
	/**
	 * Applied separately to connecting and to each read, so a slow server can take well over 10
	 * seconds in total.
	 */
	static final int TIMEOUT = 10 * 1000;

	/**
	 * Sends p.packageProtocol() as a UTF-8 JSON POST to p.getUrl(). On HTTP 200 the body is passed
	 * to p.parseProtocol; on any failure (no connection, timeout, other status) it gets null. The
	 * last three arguments are taken as the callers pass them; the transport does not use them.
	 */
	public void send(final ProtocolBase p, int type, boolean option1, boolean option2) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String strResponse = post(p);
				// Called exactly once per send, with null on failure; its boolean result is
				// ignored.
				p.parseProtocol(strResponse);
			}
		}).start();
	}

	private String post(ProtocolBase p) {
		HttpURLConnection conn = null;
		try {
			String url = p.getUrl();
			// Both run here on the worker thread, so any state they read, such as the shared user
			// id, is taken at this moment.
			String request = p.packageProtocol();
			MyLog.i(TAG, url);
			byte[] body = request.getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// The length is in UTF-8 bytes, not characters: each common Chinese character counts
			// as 3 bytes.
			conn.setFixedLengthStreamingMode(body.length);

			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int code = conn.getResponseCode();
			// Any other status, including other 2xx codes, is treated as failure.
			if (code != HttpURLConnection.HTTP_OK) {
				MyLog.e(TAG, url + " HTTP " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				buffer.write(b, 0, len);
			}
			in.close();
			return new String(buffer.toByteArray(), "UTF-8");
		} catch (Exception e) {
			MyLog.e(TAG, "" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
