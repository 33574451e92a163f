/*
 * Helpers shared by the Robolectric tests. They start the server and poll the main looper until a
 * condition holds. They log in through the login protocol and copy the result into the
 * ModelUserInfo singleton, register a new phone number over HTTP, and report which delegate method
 * a protocol's parser calls. The login helpers leave the user signed in for every screen built
 * afterwards. await turns the app's asynchronous replies into a plain sequence of test steps.
 */
package com.example.parking;

import static org.junit.Assert.assertTrue;

import com.models.ModelUserInfo;
import com.renvatec.ProtocolBase;
import com.renvatec.ProtocolGetParkLogin;
import com.tools.Network;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import server.ParkServer;

/** Shared steps of the tests: the server replacement, waiting for replies, a logged-in user. */
public final class TestSupport {

	/**
	 * The fixed account that tests log in with when they rely on existing orders and coupons, as
	 * opposed to newUser.
	 */
	public static final String ACCOUNT = "13800000000";
	public static final String PASSWORD = "123456";

	private TestSupport() {
	}

	public static void startServer() {
		ParkServer.start();
	}

	/** Runs the main looper until the condition holds (replies arrive on worker threads). */
	public static void await(Callable<Boolean> condition) {
		// A wall-clock deadline of 15 seconds. Each pass first runs the queued main-looper tasks,
		// then checks the condition, then sleeps 20 ms so other threads can deliver.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Any exception from the condition or from the sleep ends the wait as a test failure.
			throw new AssertionError(e);
		}
		// Reached only when the deadline passes without the condition ever holding.
		assertTrue("condition not reached in time", false);
	}

	/** Logs in through the login protocol and fills ModelUserInfo as the login screen does. */
	public static ModelUserInfo login(String account, String password) {
		// A one-slot array, because the anonymous delegate can only write through a final
		// variable.
		final ModelUserInfo[] result = new ModelUserInfo[1];
		ProtocolGetParkLogin p = new ProtocolGetParkLogin().setDelegage(new ProtocolGetParkLogin.ProtocolGetParkLoginDelegate() {
			@Override
			public void getLoginSuccess(ModelUserInfo userinfo) {
				result[0] = userinfo;
			}

			@Override
			public void getLoginFailed(String errorMessage) {
				throw new AssertionError(errorMessage);
			}
		});
		p.setAccount(account);
		p.setPassword(password);
		new Network().send(p, 1, false, true);
		// Waits for the success callback; if it never comes, await fails the test after its
		// deadline.
		await(() -> result[0] != null);
		// Copies the reply into the singleton the app reads. The password comes from the argument,
		// not from the reply.
		ModelUserInfo u = ModelUserInfo.getInstance();
		u.setUid(result[0].getUid());
		u.setAccount(result[0].getAccount());
		u.setPassword(password);
		u.setToken(result[0].getToken());
		u.setUsername(result[0].getUsername());
		u.setCard(result[0].getCard());
		u.setIslogin(true);
		return u;
	}

	/** A fresh phone registered at the server (name 张三, password 111111) and logged in. */
	public static ModelUserInfo newUser() {
		startServer();
		// Eleven digits: 137 followed by the microsecond count modulo 10^8, zero-padded. For
		// example, 1234567890123 µs gives 13767890123, so repeated calls get different numbers.
		String phone = String.format("137%08d", System.nanoTime() / 1000 % 100000000L);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8080/park/userregister.do").openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("{\"phone\":\"" + phone + "\",\"user_name\":\"张三\",\"password\":\"111111\"}").getBytes("UTF-8"));
			}
			// Reading the response is what sends the request. HttpURLConnection throws here on an
			// error status, which fails the test.
			c.getInputStream().close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return login(phone, "111111");
	}

	/** Hands the reply to the protocol's parser; returns the name of the delegate method it called, or null. */
	public static String callback(ProtocolBase p, String reply) throws Exception {
		final String[] called = new String[1];
		// Every public one-argument method whose parameter type is nested in the protocol's own
		// class is treated as a delegate setter. It is given a proxy that records the name of any
		// method called on it.
		for (Method m : p.getClass().getMethods()) {
			Class<?>[] t = m.getParameterTypes();
			if (t.length == 1 && t[0].getEnclosingClass() == p.getClass()) {
				m.invoke(p, Proxy.newProxyInstance(t[0].getClassLoader(), t, (proxy, method, args) -> called[0] = method.getName()));
			}
		}
		// The result is the last delegate method called during parseProtocol; null means none was
		// called.
		p.parseProtocol(reply);
		return called[0];
	}

	public static void logout() {
		// Clears only the login flag and uid on the singleton; the saved preferences are left
		// untouched.
		ModelUserInfo.getInstance().setIslogin(false);
		ModelUserInfo.getInstance().setUid(0);
	}
}
