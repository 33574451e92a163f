/*
 * Robolectric tests that drive the account screens through their buttons against the server
 * TestSupport starts, then check the next started activity, toasts, dialogs, shared preferences
 * and the shared ModelUserInfo. Replies arrive on background threads, so results are waited for
 * with TestSupport.await rather than read right after a click.
 */
package com.example.parking;

import static com.example.parking.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.models.ModelUserInfo;
import com.renvatec.ProtocolGetParkUserRequestCode;
import com.tools.DialogTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Account: register, log in, change and reset the password, profile, points. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		// Every test starts logged out with no dialog recorded, so awaitDialog can't match one
		// left by an earlier test.
		TestSupport.startServer();
		TestSupport.logout();
		DialogTools.mLogDialog = null;
	}

	private static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity consumes the intent, so each call sees the next one.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
	}

	private static void awaitToast(String s) {
		await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void awaitDialog(String s) {
		await(() -> DialogTools.mLogDialog != null && s.equals(((TextView) DialogTools.mLogDialog
				.findViewById(R.id.tv_logdialog_context)).getText().toString()));
		// Cleared after a match so the next awaitDialog waits for a newly shown dialog rather than
		// this one.
		DialogTools.mLogDialog = null;
	}

	private static String phone() {
		// "15" plus the microsecond clock mod 10^9, zero-padded to nine digits, e.g. 1234567890123
		// gives 15567890123, so each run registers a fresh 11-digit number.
		return String.format("15%09d", System.nanoTime() / 1000 % 1000000000L);
	}

	/** Both steps of ActivityRegister_new, then ActivityNameAndPassWord. */
	private static void register(String phone, String password) {
		ActivityRegister_new r = start(ActivityRegister_new.class);
		type(r, R.id.et_phone, phone);
		r.findViewById(R.id.btn_register).performClick();
		// Waits for the code request to set status to 1 before reading the private UserCode field
		// as the code to type.
		await(() -> ActivityRegister_new.status == 1);
		type(r, R.id.et_vertify, ReflectionHelpers.getField(r, "UserCode"));
		r.findViewById(R.id.btn_register).performClick();
		assertEquals(".ActivityNameAndPassWord", next(r));
		// The phone reaches the next screen through a static field, not the intent.
		assertEquals(phone, ActivityNameAndPassWord.photo);
		ActivityNameAndPassWord n = start(ActivityNameAndPassWord.class);
		type(n, R.id.et_register_name, "张三");
		type(n, R.id.et_register_password, password);
		type(n, R.id.et_register_password_again, password);
		n.findViewById(R.id.btn_register_finish).performClick();
		// Finishing the screen is taken as the registration having succeeded.
		await(n::isFinishing);
	}

	private static ActivityLogin login(String account, String password) {
		ActivityLogin l = start(ActivityLogin.class);
		type(l, R.id.et_login_account, account);
		type(l, R.id.et_login_password, password);
		l.findViewById(R.id.btn_login).performClick();
		return l;
	}

	private static void newPassword(Activity a, String first, String again) {
		type(a, R.id.et_reset_passwork, first);
		type(a, R.id.et_resetpassword_password, again);
		a.findViewById(R.id.btn_resetpassword_finish).performClick();
	}

	@Test
	public void registerThenLogIn() {
		ActivityLogin link = start(ActivityLogin.class);
		link.findViewById(R.id.tv_register).performClick();
		assertEquals(".ActivityRegister_new", next(link));
		String phone = phone();
		register(phone, "abcd1234");
		// Set false here so that the true checked below can only come from this login.
		ActivityHome.isUnReadMessage = false; // as a home screen started logged out has it
		ActivityLogin l = login(phone, "abcd1234");
		await(l::isFinishing);
		SharedPreferences sp = l.getSharedPreferences("User", 0);
		ModelUserInfo u = ModelUserInfo.getInstance();
		assertTrue(sp.getBoolean("islogin", false) && u.isIslogin());
		assertTrue(ActivityHome.isUnReadMessage); // the home badge is fetched again
		assertEquals(phone, sp.getString("account", ""));
		assertEquals(phone, u.getAccount());
		// The preference key is spelled passwork.
		assertEquals("abcd1234", sp.getString("passwork", ""));
		assertEquals(u.getUid(), sp.getLong("userid", 0));
		assertEquals("张三", u.getUsername());
	}

	@Test
	public void changePasswordFromMine() {
		String phone = TestSupport.newUser().getAccount();
		ActivityMine m = start(ActivityMine.class);
		m.findViewById(R.id.tv_modify_password).performClick();
		assertEquals(".ActivityModifyPassWork", next(m));
		ActivityModifyPassWork p = start(ActivityModifyPassWork.class);
		// Must match the password TestSupport.newUser gave the account.
		type(p, R.id.et_old_passwd, "111111");
		newPassword(p, "newpass99", "newpass99");
		awaitDialog("密码修改成功！");
		// Logging in with the new password, with the screen finishing, shows that the change
		// reached the server.
		await(login(phone, "newpass99")::isFinishing);
	}

	@Test
	public void resetForgottenPassword() {
		String phone = TestSupport.newUser().getAccount();
		ActivityLogin l = start(ActivityLogin.class);
		type(l, R.id.et_login_account, phone);
		l.findViewById(R.id.tv_forget_password).performClick();
		// The next activity starts after a background step, so it is polled with peek, which
		// leaves it for next to consume.
		await(() -> shadowOf(l).peekNextStartedActivity() != null);
		assertEquals(".ActivityResetPassWork", next(l));
		assertEquals(phone, ActivityResetPassWork.photo);
		ActivityResetPassWork r = start(ActivityResetPassWork.class);
		assertEquals(phone, text(r, R.id.tv_resetpassword_photo));
		newPassword(r, "reset5678", "reset5678");
		awaitDialog("修改成功,进入登录界面！");
		await(login(phone, "reset5678")::isFinishing);
	}

	@Test
	public void profileEditedAndShownAgain() {
		TestSupport.newUser();
		ActivityMine m = start(ActivityMine.class);
		assertEquals("张三", text(m, R.id.et_mine_name));
		type(m, R.id.et_mine_name, "王五");
		type(m, R.id.et_mine_sex, "女");
		type(m, R.id.et_mine_age, "28");
		type(m, R.id.et_mine_card, "鲁A88888");
		type(m, R.id.et_mine_signature, "你好");
		m.findViewById(R.id.btn_mine_save).performClick();
		awaitToast("修改成功");
		ActivityMine again = start(ActivityMine.class);
		assertEquals("王五女28鲁A88888你好", text(again, R.id.et_mine_name) + text(again, R.id.et_mine_sex)
				+ text(again, R.id.et_mine_age) + text(again, R.id.et_mine_card) + text(again, R.id.et_mine_signature));
	}

	@Test
	public void pointsShown() {
		TestSupport.login(TestSupport.ACCOUNT, TestSupport.PASSWORD);
		ActivityGoods g = start(ActivityGoods.class);
		// Polled because the points text is filled in once the reply arrives.
		await(() -> "我的积分：260".equals(text(g, R.id.tv_goods_integral)));
	}

	@Test
	public void wrongPasswordOrCodeAndBadNewPasswordsRefused() {
		ActivityLogin l = login(TestSupport.ACCOUNT, "wrong");
		awaitToast("账号或密码错误");
		// A refused login leaves the screen open.
		assertFalse(l.isFinishing());

		ActivityRegister_new r = start(ActivityRegister_new.class);
		type(r, R.id.et_phone, phone());
		r.findViewById(R.id.btn_register).performClick();
		await(() -> ActivityRegister_new.status == 1);
		// Always differs from the real code: "111111" when the code is "000000", otherwise
		// "000000".
		type(r, R.id.et_vertify, "000000".equals(ReflectionHelpers.getField(r, "UserCode")) ? "111111" : "000000");
		r.findViewById(R.id.btn_register).performClick();
		// Checked right after the click without waiting, and no activity may have been started.
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(r).getNextStartedActivity());

		ActivityResetPassWork.photo = TestSupport.ACCOUNT;
		// Set through the static fields the reset screen reads, with a code the server rejects.
		ActivityResetPassWork.code = "12345";
		newPassword(start(ActivityResetPassWork.class), "newpass123", "newpass123");
		awaitDialog("验证码错误");

		TestSupport.login(TestSupport.ACCOUNT, TestSupport.PASSWORD);
		ActivityModifyPassWork p = start(ActivityModifyPassWork.class);
		type(p, R.id.et_old_passwd, "wrongpass");
		newPassword(p, "newpass123", "newpass123");
		// The same screen is reused for three refusals; "short" is 5 characters, below the 8 the
		// message names.
		awaitDialog("原密码错误");
		newPassword(p, "newpass123", "newpass124");
		awaitDialog("前后两次密码输入不一致，请重新输入");
		newPassword(p, "short", "short");
		awaitToast("密码长度不符，长度需在8到16之间");

		ActivityNameAndPassWord n = start(ActivityNameAndPassWord.class);
		type(n, R.id.et_register_name, "张三");
		type(n, R.id.et_register_password, "abcd1234");
		type(n, R.id.et_register_password_again, "abcd12345");
		n.findViewById(R.id.btn_register_finish).performClick();
		// Read without waiting, so the mismatch is caught on the click itself.
		assertEquals("前后两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedCodeRequestReachesTheFailureCallback() throws Exception {
		// A status 1 reply with a msg must reach the failure callback, named
		// getParkUserRequestCodeFailed.
		assertEquals("getParkUserRequestCodeFailed", TestSupport.callback(new ProtocolGetParkUserRequestCode(), "{\"status\":1,\"msg\":\"发送失败\"}"));
	}
}
