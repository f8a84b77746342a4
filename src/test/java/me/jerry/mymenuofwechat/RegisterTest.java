/*
 * Tests registration end to end. The register screen checks phone, password and code locally, asks
 * the server for a code and validates it. It then hands the phone and password to the area
 * selector, where picking a county and confirming a village posts the registration. On success the
 * returned user id, phone and region are stored through SPUtils and all three screens finish. The
 * other tests cover a village without a distributor, an already registered phone and rejected
 * inputs. stored() reads with a "" default, so "" means the key was never written.
 */
package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import me.jerry.mymenuofwechat.djkj.activity.ActivityAreaSelectorActivity;
import me.jerry.mymenuofwechat.djkj.activity.ActivityLogonActivity;
import me.jerry.mymenuofwechat.djkj.activity.ActivityRegisterActivity;
import util.SPUtils;

import static android.os.Looper.getMainLooper;
import static me.jerry.mymenuofwechat.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {
	private static final String PHONE = "13900139000";

	private String stored(String key) {
		return SPUtils.get(context(), key, "").toString();
	}

	/** Clicks the row at that flat position (section headers count) and opens what it starts. */
	private Activity pick(Activity screen, int listId, int position) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		// The row is built by the adapter and clicked itself, so the row's own click handling
		// runs.
		adapterOf(list).getView(position, null, list).performClick();
		return launchNext(screen);
	}

	/**
	 * Clicks the village row, accepts the confirm dialog with its positive button, then waits for
	 * the register request, so callers can check its answer right away.
	 */
	private void confirmVillage(Activity second, int position) throws Exception {
		ListView list = (ListView) second.findViewById(R.id.second_area_list);
		adapterOf(list).getView(position, null, list).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForRequests("/appuser/register/register.do", 1);
	}

	@Test
	public void registersANewPhoneInAVillage() throws Exception {
		ActivityLogonActivity login = launch(ActivityLogonActivity.class);
		login.findViewById(R.id.go_register).performClick();
		Activity register = launchNext(login);
		type(register, R.id.phone_input, PHONE);
		TextView getCode = (TextView) register.findViewById(R.id.get_validate_code);
		getCode.performClick();
		waitForRequests("/appuser/user/gainValidateCode.do", 1);
		// Advancing the main looper one second ticks the countdown once, from 60 to 59; the button
		// stays unclickable while it runs.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", getCode.getText().toString());
		assertFalse(getCode.isClickable());

		type(register, R.id.password_input, "pass_12");
		// The code is whatever the server issued for this phone, so the validation request
		// succeeds.
		type(register, R.id.validate_input, server.lastCode(PHONE));
		register.findViewById(R.id.next_btn).performClick();
		waitForRequests("/appuser/user/validateCode.do", 1);
		assertEquals(PHONE, stored("registerUserPhone"));
		assertEquals("", stored("registerUserPassword")); // the password is handed on, not stored
		Activity area = launchNext(register);
		assertTrue(area instanceof ActivityAreaSelectorActivity);
		waitForRequests("/userapp/region/regionTree.do", 1);

		// Position 1 counts section headers, so it is the first county after a header.
		Activity second = pick(area, R.id.area_list, 1);
		assertEquals("兰陵县", ((TextView) second.findViewById(R.id.second_area_title)).getText().toString());
		confirmVillage(second, 2);
		// The region id is that of the village at position 2, posted with the phone and password.
		assertEquals("{username=13900139000, password=pass_12, regionId=10112}",
				lastRequestTo("/appuser/register/register.do").params.toString());
		assertNull(lastRequestTo("/appuser/register/register.do").query); // sent in the body, not the URL
		assertEquals("注册成功", latestToast());
		assertEquals("2", stored("bang_nong_register_return_id"));
		assertEquals(PHONE, stored("bang_nong_user_phone"));
		assertEquals("10112", stored("bang_nong_region_id"));
		assertEquals("西村", stored("bang_nong_region_name"));
		// A successful registration finishes the register screen, the county screen and the
		// village screen.
		assertTrue(register.isFinishing() && area.isFinishing() && second.isFinishing());
	}

	@Test
	public void refusesAVillageWithoutDistributor() throws Exception {
		// Starts at the area selector directly, with the phone in SPUtils and the password as an
		// extra, as the register screen hands them on.
		SPUtils.put(context(), "registerUserPhone", PHONE);
		Activity area = launch(ActivityAreaSelectorActivity.class,
				new Intent(context(), ActivityAreaSelectorActivity.class).putExtra("registerUserPassword", "pass_12"));
		waitForRequests("/userapp/region/regionTree.do", 1);
		Activity second = pick(area, R.id.area_list, 2);
		confirmVillage(second, 1);
		assertEquals("10211", lastRequestTo("/appuser/register/register.do").params.get("regionId"));
		assertEquals("抱歉，此村点没有村分销商", latestToast());
		// A refused village stores no user id and leaves the village screen open.
		assertEquals("", stored("bang_nong_register_return_id"));
		assertFalse(second.isFinishing());
	}

	@Test
	public void refusesARegisteredPhone() throws Exception {
		Activity register = launch(ActivityRegisterActivity.class);
		// The server already knows USER_PHONE, so validatePhone refuses it and no code is ever
		// requested or issued.
		type(register, R.id.phone_input, USER_PHONE);
		register.findViewById(R.id.get_validate_code).performClick();
		waitForRequests("/appuser/user/validatePhone.do", 1);
		assertEquals("此手机号已经被注册", latestToast());
		assertTrue(requestsTo("/appuser/user/gainValidateCode.do").isEmpty());
		assertNull(server.lastCode(USER_PHONE));
	}

	@Test
	public void nextRefusesBadInputAndAWrongCode() throws Exception {
		Activity register = launch(ActivityRegisterActivity.class);
		// Each case holds phone, password, code and the expected toast, with exactly one field
		// bad: a 10-digit phone, a 4-character password, a 3-digit code.
		String[][] cases = {{"1390013900", "pass_12", "1234", "请检查手机号"}, {PHONE, "pass", "1234", "密码为6到20位字母数字下划线"},
				{PHONE, "pass_12", "123", "输入四位验证码"}};
		for (String[] c : cases) {
			type(register, R.id.phone_input, c[0]);
			type(register, R.id.password_input, c[1]);
			type(register, R.id.validate_input, c[2]);
			register.findViewById(R.id.next_btn).performClick();
			assertEquals(c[3], latestToast());
		}
		// None of the local refusals reaches the server.
		assertTrue(server.requests().isEmpty());

		// All inputs are now well formed, but no code was issued in this test, so the server
		// rejects 1234.
		type(register, R.id.validate_input, "1234");
		register.findViewById(R.id.next_btn).performClick();
		waitForRequests("/appuser/user/validateCode.do", 1);
		assertEquals("验证码不正确", latestToast());
		assertNull(nextStartedClass(register));
		// After a wrong code the phone is not stored.
		assertEquals("", stored("registerUserPhone"));
	}
}
