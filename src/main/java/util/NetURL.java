/*
 * Collects the server endpoint URLs, each built by appending a path to BASE_URL, along with
 * request key names, numeric result codes and the common field names used in JSON replies.
 */
package util;

// 网络请求接口信息
public class NetURL {
	/**
	 * Every endpoint below is concatenated from this value at class initialisation, so changing it
	 * moves all of them together.
	 */
	public static final String BASE_URL = "http://203.0.113.10/bnsc";

	/**
	 * Unlike most fields here this one is not final, so code may reassign it at run time;
	 * updateURL is the same.
	 */
	public static String SEND_IMEI = BASE_URL + "/pushMessage/saveKeyValue.do";

	// 团购商品列表接口
	public static final String GROUP_PURCHASE_GOODS_LIST = BASE_URL
			+ "/phone/product/index.do";

	// 用户信息接口
	// 登录
	public static final String APPUSER_LOGIN_LOGIN = BASE_URL
			+ "/appuser/login/login.do";

	// 注册
	public static final String APPUSER_REGISTER_REGISTER = BASE_URL
			+ "/appuser/register/register.do";

	// 验证码
	public static final String APPUSER_USER_VALIDATE_CODE = BASE_URL
			+ "/appuser/user/validateCode.do";

	// 核对手机号
	public static final String USERAPP_USER_VALIDATE_PHONE = BASE_URL
			+ "/appuser/user/validatePhone.do";

	// 获取验证码
	public static final String APPUSER_USER_GAINVALIDATE_CODE = BASE_URL
			+ "/appuser/user/gainValidateCode.do";

	// 修改密码
	public static final String APPUSER_USER_UPDATE_PASSWORD = BASE_URL
			+ "/appuser/user/updatePassword.do";

	// 修改用户信息
	public static final String APPUSER_USER_UPDATE = BASE_URL
			+ "/appuser/user/update.do";

	// 用户地区选择
	public static final String USERAPP_REGION_RGIONTREE = BASE_URL
			+ "/userapp/region/regionTree.do";

	// 商城
	public static final String MALL_GOODS_LIST = BASE_URL + "/phone/product/index.do";

	// 主页消息
	public static final String INDEX_MESSAGE_INDEX = BASE_URL
			+ "/indexMessage/index.do";

	// 更新
	public static String updateURL = BASE_URL + "/updateApp/update.do";

	// 创建订单
	public static final String create_order = BASE_URL + "/phone/order/createOrder.do";

	// 商城商品详情
	public static final String goods_details = BASE_URL + "/phone/product/view.do";

	// 退货单详情
	public static final String my_Return_Order_details = BASE_URL
			+ "/phone/return_order/view.do";

	// 用户积分
	public static final String USER_USER_INTERGRAL = BASE_URL
			+ "/appuser/user/userIntegral.do";

	// 现金或网银支付
	public static final String SALES_ORDER_PHONE = BASE_URL
			+ "/salesOrderPhone/save.do";

	/**
	 * SALE_ORDER_PHONE differs from SALES_ORDER_PHONE by one letter but points at index.do rather
	 * than save.do.
	 */
	public static final String SALE_ORDER_PHONE = BASE_URL
			+ "/salesOrderPhone/index.do";

	/**
	 * Resolves to the same path as SALES_ORDER_PHONE_RETURN_ORDER_INDEX further down, so either
	 * name reaches the same endpoint.
	 */
	public static final String SALES_ODER_PHONE_RETURNORDER = BASE_URL
			+ "/salesOrderPhone/returnOrderIndex.do";

	/**
	 * These three are plain key names, not URLs, and carry no BASE_URL prefix.
	 */
	public static final String USER_ID = "baoTongUserId";
	public static final String USER_PHONE = "baoTongUserPhone";
	public static final String IDENTITY = "baoTongIdentity";

	// getCountNoRead
	public static final String GET_COUNT_NO_READ = BASE_URL
			+ "/getCountNoRead/getCountNoRead.do";

	// pushMessagePhone(查询消息)
	public static final String PUSH_MESSAGE_PHONE = BASE_URL
			+ "/pushMessagePhone/index.do";
	// 更新消息已读
	public static final String UPDATE_STATE_OF_PUSH = BASE_URL
			+ "/pushMessagePhone/updateStateOfPush.do";
	// 支付宝支付
	public static final String ALIPAY_NOTIFY = BASE_URL
			+ "/orderPhoneAlipay/alipayNotify.do";
	/**
	 * The Alipay save and return endpoints share the orderPhoneAlipay path with the notify URL
	 * above.
	 */
	public static final String ALIPAY_SALES_ORDER_PHONE_SAVE = BASE_URL
			+ "/orderPhoneAlipay/save.do";
	public static final String ORDER_PHONE_ALI_PAY = BASE_URL
			+ "/orderPhoneAlipay/returnOrder.do";

	// 添加地址
	public static final String ADDRESS_ADD = "add";
	// 修改地址
	public static final String ADDRESS_MODIFY = "modify";

	// 返回码
	public static final int REQ_SUCCESS = 9000;// 网络请求成功
	/**
	 * Codes 9000 to 9004 are all distinct; a new code must not reuse any of them, nor 9005 or 9009
	 * below.
	 */
	public static final int REQ_BUSY = 9002;// 服务器忙，请稍后再试(调用超过设置的连接数)
	public static final int REQ_FAILED = 9003;// url地址错误，找不到该地址资源(404报错)
	public static final int REQ_ERROR = 9001;// 您的网络不给力，请检查网络设置
	public static final int TONET_FAILED = 9004;// 网络请求失败

	/**
	 * Cash payment and the SMS send below are separate endpoints under the same salesOrderPhone
	 * path.
	 */
	public static final String SALES_ORDER_PHONE_CASHPAY = BASE_URL
			+ "/salesOrderPhone/cashPay.do";

	public static final String SALES_ORDER_PHONE_RETURN_ORDER = BASE_URL
			+ "/salesOrderPhone/returnOrder.do";

	public static final String SALES_ORDER_PHONE_VIEW = BASE_URL
			+ "/salesOrderPhone/view.do";

	/**
	 * Same path as SALES_ORDER_PHONE, so both constants reach the same endpoint.
	 */
	public static final String SALES_ORDER_PHONE_SAVE = BASE_URL
			+ "/salesOrderPhone/save.do";

	public static final String SALES_ORDER_PHONE_RETURN_ORDER_INDEX = BASE_URL
			+ "/salesOrderPhone/returnOrderIndex.do";

	public static final String SALES_ORDER_PHONE_SEND_PAYSMS = BASE_URL
			+ "/salesOrderPhone/sendPaySMS.do";

	public static final int REQ_EMPTY = 9005;
	/**
	 * REQ_TIMEOUT, 9009, is a result code and differs from REQ_TIME_OUT below, which holds the
	 * connection timeout value.
	 */
	public static final int REQ_TIMEOUT = 9009;

	// 网络请求返回json格式通用
	public static final String STATUS = "status";
	public static final String SUCCESS = "success";
	public static final String EXIT = "exit";
	public static final String REGISTER = "register";
	public static final int REQ_TIME_OUT = 15000;// 网络连接超时
	public static final String APP_MESSAGE_WS_TIMEOUT = "failed";// 消息返回超时

}
