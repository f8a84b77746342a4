/*
 * Reads the stored user JSON string from the USER_MESSAGE preferences to tell whether someone is
 * logged in and to get their id.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断用户相关
 *
 */
public class UserUtil {

	// 用户是否登陆
	public static boolean isLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				Action.USER_MESSAGE, Context.MODE_APPEND);
		String user = sp.getString(Action.USER_MESSAGE_KEY, null);
		// Any stored string counts as logged in, even an empty one.
		if (user != null) {
			return true;
		}
		return false;
	}

	// 获取用户id
	public static int getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				Action.USER_MESSAGE, Context.MODE_APPEND);
		String user = sp.getString(Action.USER_MESSAGE_KEY, null);
		if (user != null && !"".equals(user)) {
			try {
				return new JSONObject(user).getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returned when the string is missing, empty, not valid JSON or has no int id; a stored id
		// of 42 yields 42 instead.
		return 0;
	}
}
