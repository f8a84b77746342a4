package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import me.jerry.mymenuofwechat.djkj.activity.UserActivity;
import util.SPUtils;

import static me.jerry.mymenuofwechat.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserInfoTest extends AppTestBase {

	private void confirm(Activity user, String name, String idCard) {
		type(user, R.id.name_input, name);
		type(user, R.id.id_card_input, idCard);
		user.findViewById(R.id.uer_message_confirm).performClick();
	}

	@Test
	public void savesNameAndIdNumber() throws Exception {
		logIn();
		Activity user = launch(UserActivity.class);
		assertEquals(USER_PHONE, ((TextView) user.findViewById(R.id.user_name_context)).getText().toString());
		confirm(user, "张三", "11010519491231002X");
		waitUntil(user::isFinishing);
		assertEquals("{id=1, idCard=11010519491231002X, name=张三}", lastRequestTo("/appuser/user/update.do").params.toString());
		assertEquals("张三", SPUtils.get(context(), "bang_nong_person_name", ""));
		assertEquals("11010519491231002X", SPUtils.get(context(), "bang_nong_person_id_card", ""));
	}

	@Test
	public void refusesAnEmptyNameAndAnInvalidIdNumber() throws Exception {
		logIn();
		Activity user = launch(UserActivity.class);
		confirm(user, "", "11010519491231002X");
		assertEquals("姓名不能为空", latestToast());
		confirm(user, "张三", "110105194912310021");
		assertEquals("身份证无效，不是合法的身份证号码", latestToast());
		Thread.sleep(200);
		assertTrue(server.requests().isEmpty());
		assertFalse(user.isFinishing());
	}
}
