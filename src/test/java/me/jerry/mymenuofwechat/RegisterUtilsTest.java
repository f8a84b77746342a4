/*
 * Checks RegisterUtils' validators directly. The phone and password checks return a boolean, and
 * they must reject null and malformed input. IDCardValidate returns "ok" or the message of the
 * first rule an ID number breaks.
 */
package me.jerry.mymenuofwechat;

import org.junit.Test;

import util.RegisterUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterUtilsTest {

	@Test
	public void phoneIsElevenDigitsFrom13To19() {
		assertTrue(RegisterUtils.isMobileNO("13800138000"));
		assertTrue(RegisterUtils.isMobileNO("19912345678"));
		// Bad phones: second digit 2, 10 digits, 12 digits, a letter, empty and null; each must
		// give false rather than throw.
		for (String bad : new String[] {"12800138000", "1380013800", "138001380001", "1380013800a", "", null}) {
			assertFalse(bad, RegisterUtils.isMobileNO(bad));
		}
	}

	@Test
	public void passwordIsSixToTwentyWordCharacters() {
		assertTrue(RegisterUtils.ispassword("abc_12"));
		assertTrue(RegisterUtils.ispassword("A1234567890123456789"));
		// Bad passwords: 5 characters, 21 characters, a hyphen, Chinese characters and null.
		for (String bad : new String[] {"abc12", "A12345678901234567890", "abc-123", "密码abcdef", null}) {
			assertFalse(bad, RegisterUtils.ispassword(bad));
		}
	}

	@Test
	public void idNumberChecks() throws Exception {
		// Most cases change one part of the valid 18-digit base: the last character, month 13, day
		// 32, February 30, years 2099 and 1800, area code 99, a letter inside, or a length of 16.
		// A lowercase x and the 15-digit form are accepted.
		String[][] cases = {
				{"11010519491231002X", "ok"}, {"11010519491231002x", "ok"}, {"110105491231002", "ok"},
				{"110105194912310021", "身份证无效，不是合法的身份证号码"},
				{"110105194913310021", "身份证月份无效"}, {"110105194912320021", "身份证日期无效"},
				{"110105194902300021", "身份证生日无效。"}, {"110105209912310021", "身份证生日不在有效范围。"},
				{"110105180012310021", "身份证生日不在有效范围。"},
				{"990105194912310021", "身份证地区编码错误。"},
				{"1101051949123100AX", "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。"},
				{"11010549123100X", "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。"},
				{"1101051949123100", "身份证号码长度应该为15位或18位。"}, {"", "身份证号码长度应该为15位或18位。"}};
		for (String[] c : cases) {
			// The input is the failure message, so a failing case names its ID number.
			assertEquals(c[0], c[1], new RegisterUtils().IDCardValidate(c[0]));
		}
	}
}
