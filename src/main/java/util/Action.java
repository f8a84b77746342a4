/*
 * Holds shared constants: byte codes for the three list-loading modes, string codes for payment
 * and goods types, and key names used to store and pass login, registration, user, region and push
 * data. The values, not the field names, are what reach storage or the server, so changing a value
 * breaks data already saved under it.
 */
package util;

/**
 * 通用常量类
 */
public class Action {
	// 最外层 count条内容
	public final static int count = 6;

	/**
	 * The three load modes are the bytes 0, 1 and 2 and must stay distinct, since callers choose
	 * their behaviour by comparing against them.
	 */
	public final static byte LOAD_INIT_DATA = 0;// 加载初始数据
	public final static byte REFRESH_DATA = 1;// 刷新数据
	public final static byte LOAD_MORE_DATA = 2;// 加载更多数据

	/**
	 * These values, not the field names, identify the payment method; the online-banking one is
	 * the string ALIPAY.
	 */
	public final static String ONLINE_BANKING = "ALIPAY";// 网银
	public final static String CASH_MONEY = "CASH";// 现金付款

	public final static String BANG_NONG_GROUP_GOODS = "g";// 团购商品
	public final static String BANG_NONG_NOT_GROUP_GOODS = "n_g";// 普通商品

	public final static String BANG_NONG_SHANG_CHENG_SHOPPING = "bangNongShangCheng_shopping";

	public final static String BANG_NONG_IMEI = "bang_nong_imei";
	public final static String BANG_NONG_IMEI_NUM = "bang_nong_imei_num";

	/**
	 * This key stores one of the two values below, FIRST_YES or FIRST_NO.
	 */
	public final static String GO_IN_FIRST = "go_in_first";// 判断是否第一次进入
	public final static String FIRST_YES = "first_yes";
	public final static String FIRST_NO = "first_no";

	public final static String UPDATE_APK_NAME = "/bangNong.apk";
	// 推送信息
	public final static String PUSH_TIME = "push_time";
	public final static String PUSH_TITLE = "push_title";
	public final static String PUSH_CONTENT = "push_content";

	// 用户登陆信息SharedPreferences
	public final static String BANG_NONG_USER_PASSWORD = "bang_nong_user_password";
	public final static String BANG_NONG_USER_PHONE = "bang_nong_user_phone";
	public final static String BANG_NONG_IS_REMEBER_PASSWORD = "bang_nong_is_remeber_password";// 是否记住密码

	// 注册
	public final static String REGISTER_USER_PASSWORD = "registerUserPassword";
	public final static String REGISTER_USER_PHONE = "registerUserPhone";
	public final static String BANG_NONG_REGISTER_RETURN_LOGINID = "bang_nong_register_return_loginId";
	public final static String BANG_NONG_REGISTER_RETURN_ID = "bang_nong_register_return_id";

	// 用户信息
	public final static String USER_MESSAGE = "user_message";
	/**
	 * Key inside the USER_MESSAGE preferences file under which UserUtil reads the user JSON
	 * string.
	 */
	public final static String USER_MESSAGE_KEY = "user";
	public final static String BANG_NONG_REGION_ID = "bang_nong_region_id";
	public final static String BANG_NONG_REGION_NAME = "bang_nong_region_name";
	public final static String BANG_NONG_PRODUCTION_TYPE = "bang_nong_productionType";
	public final static String BANG_NONG_PUSH_NUM = "bang_nong_push_num";

	public final static String BANG_NONG_PERSON_NAEE = "bang_nong_person_name";
	public final static String BANG_NONG_PERSON_ID_CARD="bang_nong_person_id_card";
}
