/*
 * Checks a phone number and password, then posts them to the login endpoint. On a non-empty answer
 * it stores the user's fields in SPUtils and the raw JSON under Action.USER_MESSAGE, then closes.
 * The input values are kept in fields at click time because the asynchronous callback writes those
 * same values to storage. The register and forgot-password buttons open their own screens.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.LinkedHashMap;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.RegisterReturnEntity;

import util.Action;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.RegisterUtils;
import util.SPUtils;
import util.T;

/**
 * @Description: 登录页面
 */
@InjectLayer(R.layout.activity_logon)
public class ActivityLogonActivity extends BaseActivity {
	/**
	 * Set on each login tap and read later by the callback, so both hold the values most recently
	 * submitted.
	 */
	String phoneNum = "";	//电话
	String password = "";	//密码

	/**
	 * Looks the view up again on every call, since no reference is cached.
	 */
	private EditText getPhoneInput(){
		return (EditText) findViewById(R.id.phone_input);
	}
	private EditText getPasswordInput(){
		return (EditText) findViewById(R.id.password_input);
	}

	@InjectMethod(@InjectListener(ids = {R.id.go_back, R.id.login_btn, R.id.go_register, R.id.forget_password}, listeners = OnClick.class))
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.go_back://返回
				finish();
				break;
			case R.id.login_btn://登录
				phoneNum = getPhoneInput().getText().toString();
				password = getPasswordInput().getText().toString();
				// The checks run in order and the first failure returns before any request is
				// made, e.g. a valid phone with a 5-character password shows only the password
				// toast.
				if (!RegisterUtils.isMobileNO(phoneNum)) {
					T.show(this, "请检查手机号", 0);
					return;
				}
				if (!RegisterUtils.ispassword(password)) {
					T.show(this, "密码为6到20位字母数字下划线", 0);
					return;
				}
				// LinkedHashMap keeps username before password in the order they are put.
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("username", phoneNum);
				params.put("password", password);
				MyNetUtils.takeParmToNet(0, NetURL.APPUSER_LOGIN_LOGIN, params, back, this, true);
				break;
			case R.id.go_register://注册
				startActivity(new Intent(this, ActivityRegisterActivity.class));
				break;
			case R.id.forget_password://忘记密码
				startActivity(new Intent(this, ForgetPasswordActivity.class));
				break;
			default:
				break;
		}
	}

	AjaxCallBack back = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity re) {
			switch (re.getStatus()) {
				case 0:
					String s = re.getContentAsString().trim();
					// With status 0, an empty or null body is taken as wrong credentials, not as a
					// network failure.
					if (!"".equals(s) && !"null".equals(s)) {
						Context context = ActivityLogonActivity.this;
						RegisterReturnEntity user = JSON.parseObject(s, RegisterReturnEntity.class);
						SPUtils.put(context, Action.BANG_NONG_USER_PHONE, phoneNum);
						SPUtils.put(context, Action.BANG_NONG_USER_PASSWORD, password);
						// id and loginId are stored on every successful login, with no null check.
						SPUtils.put(context, Action.BANG_NONG_REGISTER_RETURN_ID, user.getId());
						SPUtils.put(context, Action.BANG_NONG_REGISTER_RETURN_LOGINID, user.getLoginId());
						// Name and id card are written together when either one is present, so one
						// of the two may be null when passed to SPUtils. The region pair below is
						// written only when both values are non-null.
						if (user.getName() != null || user.getIdCard() != null) {
							SPUtils.put(context, Action.BANG_NONG_PERSON_NAEE, user.getName());
							SPUtils.put(context, Action.BANG_NONG_PERSON_ID_CARD, user.getIdCard());
						}
						if (user.getRegionId() != null && user.getRegionName() != null) {
							SPUtils.put(context, Action.BANG_NONG_REGION_ID, user.getRegionId());
							SPUtils.put(context, Action.BANG_NONG_REGION_NAME, user.getRegionName());
						}
						//用户信息，UserUtil从这里读取
						getSharedPreferences(Action.USER_MESSAGE, Context.MODE_PRIVATE).edit()
								.putString(Action.USER_MESSAGE_KEY, s).commit();
						T.show(context, "登录成功", 1000);
						// The screen closes only on success, so a failed login keeps it open for
						// another try.
						finish();
					} else {
						T.show(ActivityLogonActivity.this, "手机号或密码错误", 1000);
					}
					break;
				case 1:
					T.show(ActivityLogonActivity.this, "获取信息失败！", 1000);
					break;
				default:
					break;
			}
			MyProgressDialogUtil.closeRoundProcessDialog();
		}
	};
}
