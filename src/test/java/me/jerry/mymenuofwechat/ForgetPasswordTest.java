/*
 * Robolectric tests of the forgotten-password flow against the test server. One test resets the
 * password with a code from the server and checks that the old password is refused and the new one
 * logs in. The other checks that an unregistered phone gets no code and that a wrong code changes
 * nothing.
 */
package me.jerry.mymenuofwechat;

import android.app.Activity;

import org.junit.Test;

import me.jerry.mymenuofwechat.djkj.activity.ActivityLogonActivity;
import me.jerry.mymenuofwechat.djkj.activity.ForgetPasswordActivity;
import util.UserUtil;

import static me.jerry.mymenuofwechat.LoginTest.logInWith;
import static me.jerry.mymenuofwechat.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordTest extends AppTestBase {

	/**
	 * Fills in phone, new password and code, then taps the next button.
	 */
	private void next(Activity forget, String phone, String password, String code) {
		type(forget, R.id.phone_input, phone);
		type(forget, R.id.password_input, password);
		type(forget, R.id.validate_input, code);
		forget.findViewById(R.id.next_btn).performClick();
	}

	@Test
	public void setsANewPasswordThatLogsIn() throws Exception {
		ActivityLogonActivity login = launch(ActivityLogonActivity.class);
		login.findViewById(R.id.forget_password).performClick();
		Activity forget = launchNext(login);
		type(forget, R.id.phone_input, USER_PHONE);
		forget.findViewById(R.id.get_validate_code).performClick();
		// Request counts are totals since this test's server started, so 1 means the first code
		// request.
		waitForRequests("/appuser/user/gainValidateCode.do", 1);
		next(forget, USER_PHONE, "newpass9", server.lastCode(USER_PHONE));
		waitForRequests("/appuser/user/updatePassword.do", 1);
		assertEquals("修改成功", latestToast());
		assertTrue(forget.isFinishing());

		// The finished screen asked for the login screen, which is started here.
		Activity again = launchNext(forget);
		assertTrue(again instanceof ActivityLogonActivity);
		logInWith(again, USER_PHONE, USER_PASSWORD);
		waitForRequests("/appuser/login/login.do", 1);
		assertEquals("手机号或密码错误", latestToast());
		logInWith(again, USER_PHONE, "newpass9");
		// A method reference serves as the wait condition.
		waitUntil(again::isFinishing);
		assertTrue(UserUtil.isLogin(context()));
	}

	@Test
	public void refusesAnUnknownPhoneAndAWrongCode() throws Exception {
		Activity forget = launch(ForgetPasswordActivity.class);
		type(forget, R.id.phone_input, "13900139000");
		forget.findViewById(R.id.get_validate_code).performClick();
		waitForRequests("/appuser/user/validatePhone.do", 1);
		assertEquals("此手机号未被注册", latestToast());
		assertTrue(requestsTo("/appuser/user/gainValidateCode.do").isEmpty());

		// No code was requested for this phone in this test, and the screen must stay open.
		next(forget, USER_PHONE, "newpass9", "0000");
		waitForRequests("/appuser/user/validateCode.do", 1);
		assertEquals("验证码不正确", latestToast());
		assertTrue(requestsTo("/appuser/user/updatePassword.do").isEmpty());
		assertFalse(forget.isFinishing());
	}
}
