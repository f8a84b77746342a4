/*
 * Provides static regular-expression checks for a phone number and a password. It also has an
 * instance check of a 15- or 18-digit ID number, which returns "ok" or the message of the first
 * rule that fails.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 注册信息校验：手机号、密码、身份证号
 */
public class RegisterUtils {

	/** 省级行政区划代码（身份证前两位） */
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
			"50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

	/** 加权因子 */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

	/**
	 * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string: 13800138000 passes, while a ten-digit number or one
		// starting 12 fails.
		return mobiles != null && mobiles.matches("1[3-9][0-9]{9}");
	}

	/**
	 * 密码：6 到 20 位字母、数字或下划线
	 */
	public static boolean ispassword(String password) {
		return password != null && password.matches("[A-Za-z0-9_]{6,20}");
	}

	/**
	 * 校验 15 位或 18 位身份证号
	 * @return 有效时为 "ok"，否则为提示信息（生日无效也返回提示，不抛出 ParseException）
	 */
	public String IDCardValidate(String IDStr) throws ParseException {
		if (IDStr == null || (IDStr.length() != 15 && IDStr.length() != 18)) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 前 17 位：18 位号码去掉校验位；15 位号码在出生年份前补 "19"
		String first17 = IDStr.length() == 18 ? IDStr.substring(0, 17)
				: IDStr.substring(0, 6) + "19" + IDStr.substring(6);
		if (!first17.matches("[0-9]{17}")) {
			return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
		}

		// 出生日期
		String birthday = first17.substring(6, 14);
		int month = Integer.parseInt(birthday.substring(4, 6));
		int day = Integer.parseInt(birthday.substring(6, 8));
		// These range checks give a specific message first; the strict parse below then rejects
		// dates such as February 30.
		if (month < 1 || month > 12) {
			return "身份证月份无效";
		}
		if (day < 1 || day > 31) {
			return "身份证日期无效";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date birth;
		try {
			birth = format.parse(birthday);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar earliest = Calendar.getInstance();
		earliest.add(Calendar.YEAR, -150);
		// The birth date must be neither in the future nor more than 150 years before today.
		if (birth.after(new Date()) || birth.before(earliest.getTime())) {
			return "身份证生日不在有效范围。";
		}

		// 地区码
		if (!AREA_CODES.contains(first17.substring(0, 2))) {
			return "身份证地区编码错误。";
		}

		// 18 位号码的校验位
		if (IDStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (first17.charAt(i) - '0') * WEIGHTS[i];
			}
			// The sum of each digit times its weight, mod 11, picks the check character; a
			// remainder of 2 gives X, and a lowercase x also passes through toUpperCase.
			char checkCode = "10X98765432".charAt(sum % 11);
			if (Character.toUpperCase(IDStr.charAt(17)) != checkCode) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "ok";
	}
}
