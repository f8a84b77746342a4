/*
 * Drives the login screen against the test server. logInWith types a phone and password and
 * presses login; the first test checks the request sent and the values stored after a good login,
 * the second that bad input is refused, and the third that the register and forgot-password links
 * open their screens.
 */
package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;

import me.jerry.mymenuofwechat.djkj.activity.ActivityLogonActivity;
import me.jerry.mymenuofwechat.djkj.activity.ActivityRegisterActivity;
import me.jerry.mymenuofwechat.djkj.activity.ForgetPasswordActivity;
import util.SPUtils;
import util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void logInWith(Activity login, String phone, String password) {
		type(login, R.id.phone_input, phone);
		type(login, R.id.password_input, password);
		login.findViewById(R.id.login_btn).performClick();
	}

	/**
	 * Reads a stored preference as text, giving "" when the key is absent.
	 */
	private String stored(String key) {
		return SPUtils.get(context(), key, "").toString();
	}

	@Test
	public void logsInTheSeedUserAndStoresIt() throws Exception {
		ActivityLogonActivity login = launch(ActivityLogonActivity.class);
		logInWith(login, USER_PHONE, USER_PASSWORD);
		// The screen finishing marks a successful login; the stored values are read only after it.
		waitUntil(login::isFinishing);
		// The map's printed form also fixes the two parameter names and that nothing else is sent.
		assertEquals("{username=13800138000, password=abc123}", lastRequestTo("/appuser/login/login.do").params.toString());
		assertEquals(USER_PHONE, stored("bang_nong_user_phone"));
		assertEquals(USER_PASSWORD, stored("bang_nong_user_password"));
		assertEquals("1", stored("bang_nong_register_return_id"));
		assertEquals(USER_PHONE, stored("bang_nong_register_return_loginId"));
		assertEquals("10111", stored("bang_nong_region_id"));
		assertEquals("东村", stored("bang_nong_region_name"));
		assertTrue(UserUtil.isLogin(context()));
		assertEquals(1, UserUtil.getUserId(context()));
	}

	@Test
	public void refusesAWrongPasswordAndABadPhone() throws Exception {
		ActivityLogonActivity login = launch(ActivityLogonActivity.class);
		logInWith(login, USER_PHONE, "wrong123");
		waitForRequests("/appuser/login/login.do", 1);
		assertEquals("手机号或密码错误", latestToast());
		assertFalse(login.isFinishing());
		assertEquals("", stored("bang_nong_user_phone"));
		assertFalse(UserUtil.isLogin(context()));

		logInWith(login, "1380013800", USER_PASSWORD);
		// Phone and password checks answer at once with a toast, without waiting for any request.
		assertEquals("请检查手机号", latestToast());
		logInWith(login, USER_PHONE, "abc");
		assertEquals("密码为6到20位字母数字下划线", latestToast());
		// The pause gives any request the last two attempts might have sent time to arrive before
		// the server's total is checked; only the wrong-password attempt may be counted.
		Thread.sleep(200);
		assertEquals(1, server.requests().size());
	}

	@Test
	public void opensRegisterAndForgotPassword() {
		ActivityLogonActivity login = launch(ActivityLogonActivity.class);
		login.findViewById(R.id.go_register).performClick();
		assertEquals(ActivityRegisterActivity.class.getName(), nextStartedClass(login));
		login.findViewById(R.id.forget_password).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), nextStartedClass(login));
	}
}
