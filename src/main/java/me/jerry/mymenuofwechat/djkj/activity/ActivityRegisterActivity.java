/*
 * Drives a sign-up screen through a shared callback, `back`. Tapping the code button sends the
 * phone number to a server check. Only when that reply says the number is not yet taken does the
 * callback start a 60-second countdown on the button and request an SMS code. Tapping next
 * validates the phone, password and a four-digit code, then sends them for verification. On
 * success it saves the phone in preferences and passes the password to the area-selection screen.
 * Each request carries an integer key, and `back` switches on that key to choose its branch.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.LinkedHashMap;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.RegisterResultEntity;
import me.jerry.mymenuofwechat.widgets.MyApplication;

import util.Action;
import util.DownTimer;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.RegisterUtils;
import util.SPUtils;
import util.T;

/**
 * @Title: ActivityRegisterActivity.java
 * @Package me.jerry.mymenuofwechat.djkj.activity
 * @Project: MyMenuOfWechat
 * @Description: 注册页面
 */
@InjectLayer(R.layout.activity_register)
public class ActivityRegisterActivity extends BaseActivity {
	private static String TAG = "ActivityRegisterActivity";
	/**
	 * Serves as both the request button and the countdown display; the countdown disables it until
	 * it finishes.
	 */
	TextView getValidateCode;	//获取验证码
	/**
	 * Overwritten on each click; the case 4 branch of back builds the SMS request from this stored
	 * value, not from the current input.
	 */
	String phoneNum = "";	//电话
	String password = ""; //密码
	String validate = "";	//验证码
	/**
	 * Stays null until a reply reports the phone as free; onDestroy cancels it only if one was
	 * created.
	 */
	private DownTimer timer;	//倒计时器

	@InjectInit
	private void init(){
		MyApplication.getInstance().addToActivity(this);	//添加到Application管理器
		getValidateCode = (TextView) findViewById(R.id.get_validate_code);
	}
	/**
	 * Each of these looks the view up on every call, so callers always get the text shown at that
	 * moment.
	 */
	private EditText getValidateInput(){
		return (EditText) findViewById(R.id.validate_input);
	}
	private EditText getPhoneInput(){
		return (EditText) findViewById(R.id.phone_input);
	}
	private EditText getPasswordInput(){
		return (EditText) findViewById(R.id.password_input);
	}

	@InjectMethod(@InjectListener(ids = {R.id.go_back,R.id.get_validate_code,R.id.next_btn}, listeners = OnClick.class))
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.go_back://返回
				startActivity(new Intent(this,ActivityLogonActivity.class));
				break;
			case R.id.get_validate_code://获取验证码

				phoneNum = getPhoneInput().getText().toString();
				// Key 4 sends the reply to the case 4 branch of back.
				if (!"".equals(phoneNum) && RegisterUtils.isMobileNO(phoneNum)) {
					LinkedHashMap<String, String> params4 = new LinkedHashMap<String, String>();
					params4.put("phone", phoneNum);
					//检验用户是否已经存在
					MyNetUtils.takeParmToNet(4, "http://203.0.113.1/bnsc/appuser/user/validatePhone.do", params4, back, this, true);
				} else {
					T.show(this, "检测手机号", 1000);
				}
				break;
			case R.id.next_btn://下一步
				password = getPasswordInput().getText().toString();
				validate = getValidateInput().getText().toString();
				phoneNum = getPhoneInput().getText().toString();

				// The checks run in this order: phone, password, code. The first failure shows its
				// message and returns without sending a request.
				if (!RegisterUtils.isMobileNO(phoneNum)) {
					T.show(this, "请检查手机号", 0);
					return;
				}
				if (!RegisterUtils.ispassword(password)) {
					T.show(this, "密码为6到20位字母数字下划线", 0);
					return;
				}
				// Only the length is checked here, so any four characters pass; a correct code is
				// decided by the server reply in case 2.
				if (!"".equals(validate) && validate.length()  ==  4){
					//参数
					LinkedHashMap<String, String> params2 = new LinkedHashMap<String, String>();
					params2.put("validateCode", validate);
					params2.put("phone", phoneNum);
					//发送验证码请求
					MyNetUtils.takeParmToNet(2, "http://203.0.113.1/bnsc/appuser/user/validateCode.do", params2, back, this, true);
				} else {
					T.show(this, "输入四位验证码", 0);
				}
				break;

			default:
				break;
		}

	}

	/**
	 * 接口请求回调模板
	 */
	AjaxCallBack back = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity re) {
			//结束ProgressDialog对话框
			switch (re.getStatus()) {
				// Status 0 is treated as a received reply and status 1 as a failed request; any
				// other status only closes the dialog.
				case 0:
					String strResult = re.getContentAsString();
					// A body that is empty, the literal "null" or "[]" is ignored without any
					// message.
					if (!"".equals(strResult) && !"null".equals(strResult) && !"[]".equals(strResult)) {
						switch (re.getKey()) {
							case 1://发送验证码
								T.show(ActivityRegisterActivity.this, "等待接受短信", 1000);

								break;
							case 2://验证验证码
								RegisterResultEntity entity2 = JSON
										.parseObject(strResult,RegisterResultEntity.class);
								if (entity2.isResult()) {
									// The inputs are read again here, so the stored phone and
									// forwarded password are what is on screen when the reply
									// arrives.
									password = getPasswordInput().getText().toString();
									phoneNum = getPhoneInput().getText().toString();
									// Only the phone is stored locally; the password travels in
									// the Intent extra.
									SPUtils.put(ActivityRegisterActivity.this, Action.REGISTER_USER_PHONE, phoneNum);
									//验证成功跳转地址选取页面，密码随Intent传给地区选择页面，不存入本地
									Intent intent = new Intent();
									intent.putExtra(Action.REGISTER_USER_PASSWORD, password);
									intent.setClass(ActivityRegisterActivity.this,ActivityAreaSelectorActivity.class);
									startActivity(intent);
								} else {
									T.show(ActivityRegisterActivity.this, "验证码不正确", 1000);
								}
								break;
							case 4://请求验证码
								//检测是否存在
								RegisterResultEntity entity4 = JSON
										.parseObject(strResult,RegisterResultEntity.class);
								//未被注册时才发送验证码
								if (!entity4.isResult()) {
									//创建DownTime对象
									timer = new DownTimer();
									// Total time is 60000 ms and ticks are every 1000 ms. For
									// example, millisLeft 59500 shows "59秒" because the integer
									// division drops the remainder.
									timer.setTotalTime(60000);
									timer.setIntervalTime(1000);
									timer.setTimerLiener(new DownTimer.TimeListener() {
										@Override
										public void onInterval(long millisLeft) {
											getValidateCode.setClickable(false);
											getValidateCode.setBackgroundColor(getResources().getColor(R.color.first_dpt_list_bg));
											getValidateCode.setText(millisLeft/1000+"秒");
										}
										@Override
										public void onFinish() {
											getValidateCode.setText("获取验证码");
											getValidateCode.setClickable(true);
											getValidateCode.setBackgroundColor(getResources().getColor(R.color.get_validate_code_bg));
											getValidateCode.setPadding(10, 10, 10, 10);
										}
									});
									//开始Timer
									timer.start();
									// Key 1 makes this reply land in case 1, which only shows a
									// toast; the phone is appended as a query parameter.
									InternetConfig config = new InternetConfig();
									config.setKey(1);
									FastHttp.ajax("http://203.0.113.1/bnsc/appuser/user/gainValidateCode.do" + "?phone=" + phoneNum, config, back);
								} else {
									T.show(ActivityRegisterActivity.this, "此手机号已经被注册", 1000);
								}
								break;

							default:
								break;
						}
					}
					break;
				case 1:
					T.show(ActivityRegisterActivity.this, "获取信息失败！", 1000);
					break;
				default:
					break;
			}
			// Runs after every status and branch, including ignored bodies, so the progress dialog
			// is closed once per reply.
			MyProgressDialogUtil.closeRoundProcessDialog();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null when no free-phone reply ever arrived.
		if (timer != null) {
			timer.cancel();
		}
		finish();
	}
}
