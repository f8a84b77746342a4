/*
 * Lets the user review and update their name and ID card number. init fills the phone label and
 * both inputs from values cached through SPUtils. The confirm button validates the inputs, then
 * sends id, idCard and name to the user-update endpoint. On a successful reply the callback caches
 * the submitted name and ID card and closes the screen; otherwise it shows the server message.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.ParseException;
import java.util.LinkedHashMap;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.UserEntity;

import util.Action;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.RegisterUtils;
import util.SPUtils;
import util.T;

/**
 * @Description: 用户信息
 */
@InjectLayer(R.layout.activity_user)
public class UserActivity extends BaseActivity {
	/**
	 * name and id_card hold the values as submitted, so the callback caches exactly what was sent
	 * even if the inputs change while the request runs.
	 */
	private String name; //姓名
	private String id_card; //身份证号
	/**
	 * User id read from the cache and sent as "id" in the update request.
	 */
	private String id;
	private String userPhone; //手机号
	private String savedName; //缓存中的姓名
	private String savedIdCard; //缓存中的身份证号
	private TextView userNameContext; //用户名
	@InjectInit
	private void init(){
		userNameContext = (TextView) findViewById(R.id.user_name_context);
		//获取手机号
		userPhone = SPUtils.get(this, Action.BANG_NONG_USER_PHONE, "").toString();

		//获取用户Id
		id = SPUtils.get(this, Action.BANG_NONG_REGISTER_RETURN_ID, "").toString();

		//获取姓名
		savedName = SPUtils.get(this, Action.BANG_NONG_PERSON_NAEE, "").toString();

		//获取身份证号
		savedIdCard = SPUtils.get(this, Action.BANG_NONG_PERSON_ID_CARD, "").toString();

		// When no phone is cached the label keeps its layout text; the confirm check reads this
		// label, not the cache.
		if (!"".equals(userPhone)) {
			userNameContext.setText(userPhone);
		}
		getNameInput().setText(savedName);
		getIdCardInput().setText(savedIdCard);
	}

	/**
	 * 本Activity的点击监听器
	 * @param view 当前点击的view
	 */
	@InjectMethod({
			@InjectListener(ids={
					R.id.go_back,
					R.id.uer_message_confirm},
					listeners={OnClick.class})
					})
	public void onClick(View view){
		switch (view.getId()) {
			case R.id.go_back:
				finish();
				break;
			case R.id.uer_message_confirm:
				name = getNameInput().getText().toString();
				id_card = getIdCardInput().getText().toString();
				String phoneNum = userNameContext.getText().toString();
				// Keeps its initial value if validation throws; any result other than "ok" is
				// shown as the error message.
				String isIdCard = "";
				try {
					isIdCard = new RegisterUtils().IDCardValidate(id_card);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				//姓名不能为空
				if ("".equals(name) || name.length() == 0){
					T.show(this, "姓名不能为空", 1000);
				} else if("".equals(phoneNum)){
					T.show(this, "请填注册手机号", 1000);
				} else if("".equals(id_card) || !"ok".equals(isIdCard)){
					T.show(this, isIdCard, 1000);
				} else {
					LinkedHashMap<String, String> params = new LinkedHashMap<>();
					params.put("id", id);
					params.put("idCard",id_card);
					params.put("name",name);
					// Request key 0 routes the reply into the key-0 branch of back.
					MyNetUtils.takeParmToNet(0, NetURL.APPUSER_USER_UPDATE, params, back, this, true);
				}
				break;
			default:
				break;
		}
	}
	//回调
	AjaxCallBack back = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity responseEntity) {
			// Status 1 shows a failure toast and, like any other non-zero status, falls out to the
			// final dialog close.
			switch (responseEntity.getStatus()) {
				case 0:
					String result = responseEntity.getContentAsString();
					switch (responseEntity.getKey()) {
						case 0:
							UserEntity userEntity = JSON.parseObject(result, UserEntity.class);
							String message = userEntity.getMessage();
							// A true result means the server accepted the update.
							boolean isUpdate= userEntity.isResult();

							if(isUpdate){//更新用户信息成功
								//缓存姓名
								SPUtils.put(UserActivity.this,Action.BANG_NONG_PERSON_NAEE,name);
								//缓存身份证号
								SPUtils.put(UserActivity.this,Action.BANG_NONG_PERSON_ID_CARD,id_card);
								// The screen closes only on success; on failure the user stays to
								// correct the inputs.
								finish();
								MyProgressDialogUtil.closeRoundProcessDialog();
							}else {
								// Concatenating with "" turns a null message into the text "null"
								// rather than passing null.
								T.show(UserActivity.this, "" + message, 1000);
								MyProgressDialogUtil.closeRoundProcessDialog();
							}
							return;
						default:
							MyProgressDialogUtil.closeRoundProcessDialog();
							return;
					}

				case 1:
					T.show(UserActivity.this, "获取信息失败！",1000);
					break;

				default:
					break;
			}
			MyProgressDialogUtil.closeRoundProcessDialog();
		}
	};
	/**
	 * 姓名输入框
	 * @return 姓名输入框
	 */
	private EditText getNameInput() {
		// Looks the view up on every call instead of keeping it in a field.
		return (EditText)findViewById(R.id.name_input);
	}

	/**
	 * 获取身份证号输入框
	 * @return 身份证号输入框
	 */

	private EditText getIdCardInput() {
		return (EditText)findViewById(R.id.id_card_input);
	}
}
