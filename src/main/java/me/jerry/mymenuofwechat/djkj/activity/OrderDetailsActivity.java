/*
 * Shows the items of one order, using details passed in as Intent extras, and offers one action
 * button whose label and visibility depend on payState, payment and returnOder. All network calls
 * share one AjaxCallBack, and the request key selects the handling. Key 0 loads the item list and
 * sums the item counts. Keys 3 and 4 request a return for cash and online orders. Key 6 asks for a
 * payment SMS, and its success opens a popup whose four-digit code is sent with key 5. Online
 * payment opens PayDemoActivity, and a successful return posts a "refreshDate" MyOrderEevent so
 * the order list reloads when it resumes.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.djkj.common.alipay.PayDemoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.adapter.OrderDetailAdapter;
import me.jerry.mymenuofwechat.djkj.model.CashPayIsOkEntity;
import me.jerry.mymenuofwechat.djkj.model.MyOrderEevent;
import me.jerry.mymenuofwechat.djkj.model.OrderDetailsEntity;
import me.jerry.mymenuofwechat.djkj.model.ResultEntity;

import util.Action;
import util.L;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.SPUtils;
import util.T;

@InjectLayer(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity {
	private TextView opertion_btn;
	private View order_line1;
	private TextView good_totalPrice;
	private PopupWindow popupWindow;
	private String id;
	/**
	 * Total item count from the key-0 response; it stays 0 until that response arrives, and until
	 * then the online-payment branches do nothing.
	 */
	private int num=0;
	@InjectInit
	private void init() {
		id = SPUtils.get(OrderDetailsActivity.this, Action.BANG_NONG_REGISTER_RETURN_ID, "")
				.toString();
		order_details_list_view = (PullToRefreshListView) findViewById(R.id.order_details_list_view);
		good_totalPrice=(TextView) findViewById(R.id.good_totalPrice);
		opertion_btn=(TextView) findViewById(R.id.opertion_btn);
		order_line1=findViewById(R.id.order_line1);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");// 订单id
		orderNum=intent.getStringExtra("orderNum");
		payState=intent.getStringExtra("payState");// 付款与否
		payment=intent.getStringExtra("payment");
		totalPrice=intent.getStringExtra("totalPrice");
		returnOder=intent.getStringExtra("returnOder");
		// Html.fromHtml colours the price part of the label.
		good_totalPrice.setText(Html.fromHtml("总价：<font color=\"#FB5858\"> ￥"+totalPrice));
		if(payState==null){
			opertion_btn.setText("支 付");
		}else if("true".equals(payState)){
			opertion_btn.setText("申请退货");
		}else{
			opertion_btn.setText("支 付");
		}
		// For cash orders, the button and price are visible only when payState is "true"; in every
		// other case they are hidden.
		if(Action.CASH_MONEY.equals(payment)){
			if("true".equals(payState)){
				opertion_btn.setVisibility(View.VISIBLE);
				good_totalPrice.setVisibility(View.VISIBLE);
			}else{
				opertion_btn.setVisibility(View.GONE);
				good_totalPrice.setVisibility(View.GONE);
			}
		}
		// Viewing return details hides both views whatever the checks above decided, so this check
		// has to come after them.
		if("returnOder".equals(returnOder)){//退货详情
			good_totalPrice.setVisibility(View.GONE);
			opertion_btn.setVisibility(View.GONE);
		}
		// 订单详情
		LinkedHashMap<String, String> params0 = new LinkedHashMap<String, String>();
		params0.put("orderId", orderId);
		// Key 0 is the only request that fills the list and sets num.
		MyNetUtils.takeParmToNet(0,
				NetURL.SALES_ORDER_PHONE_VIEW, params0,
				back, OrderDetailsActivity.this, true);
	}

	private PullToRefreshListView order_details_list_view;
	private ArrayList<OrderDetailsEntity> orderEntities;
	private OrderDetailAdapter orderDetailAdapter;
	
	private String orderId,orderNum,payState,payment,totalPrice,returnOder;
	private EventBus eventBus = EventBus.getDefault();
	@InjectMethod({ @InjectListener(ids = { R.id.back ,R.id.opertion_btn}, listeners = { OnClick.class }), })
	public void  onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.opertion_btn://操作
			// A null payState is handled the same as "false" in the branches below; a payment
			// value other than CASH_MONEY or ONLINE_BANKING matches no branch and the click does
			// nothing.
			if(payState==null&&Action.CASH_MONEY.equals(payment)){
				//现金方式未付款状态
				LinkedHashMap<String, String> params6 = new LinkedHashMap<String, String>();
				params6.put("userId", id);
				params6.put("orderId",orderId);
				// Key 6 asks the server to send a payment SMS; the callback opens the code popup
				// only if the result is true.
				MyNetUtils.takeParmToNet(6,NetURL.SALES_ORDER_PHONE_SEND_PAYSMS, 
						params6, back, OrderDetailsActivity.this, true);
				L.e("现金方式未付款状态");
			}else if(payState==null&&Action.ONLINE_BANKING.equals(payment)){
				//支付宝方式未付款状态
				L.e("支付宝方式未付款状态");
				if(num>0){
					Intent intent = new Intent(OrderDetailsActivity.this, PayDemoActivity.class);
					intent.putExtra("orderNo", orderNum);
					intent.putExtra("counts", num);
					intent.putExtra("allMoneys", totalPrice);
					startActivity(intent);
					// Finishing here means that leaving the payment screen does not return to this
					// order.
					finish();
				}
			}else if("true".equals(payState)&&Action.CASH_MONEY.equals(payment)){
				//现金方式已付款状态，申请退货
				LinkedHashMap<String, String> params3 = new LinkedHashMap<String, String>();
				params3.put("userId", id);
				params3.put("orderId",orderId);
				// Key 3 sends a cash return request; key 4 below sends the online one to a
				// different URL, and both replies are handled the same way.
				MyNetUtils.takeParmToNet(3,NetURL.SALES_ORDER_PHONE_RETURN_ORDER, 
						params3, back, OrderDetailsActivity.this, true);
			}else if("true".equals(payState)&&Action.ONLINE_BANKING.equals(payment)){
				//支付宝方式已付款状态，申请退货
				LinkedHashMap<String, String> params4 = new LinkedHashMap<String, String>();
				params4.put("userId", id);
				params4.put("orderId",orderId);
				MyNetUtils.takeParmToNet(4,NetURL.ORDER_PHONE_ALI_PAY, 
						params4, back, OrderDetailsActivity.this, true);
			}else if("false".equals(payState)&&Action.CASH_MONEY.equals(payment)){
				//现金方式未付款状态,支付
				LinkedHashMap<String, String> params6 = new LinkedHashMap<String, String>();
				params6.put("userId", id);
				params6.put("orderId",orderId);
				MyNetUtils.takeParmToNet(6,NetURL.SALES_ORDER_PHONE_SEND_PAYSMS, 
						params6, back, OrderDetailsActivity.this, true);
			}else if("false".equals(payState)&&Action.ONLINE_BANKING.equals(payment)){
				//支付宝方式未付款状态，支付
				if(num>0){
					Intent intent = new Intent(OrderDetailsActivity.this, PayDemoActivity.class);
					intent.putExtra("orderNo", orderNum);
					intent.putExtra("counts", num);
					intent.putExtra("allMoneys", totalPrice);
					startActivity(intent);
					finish();
				}
			}
			break;

		}
	}
	

	AjaxCallBack back = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity responseEntity) {
			// Status 0 marks a successful response; other statuses go straight to closing the
			// dialog.
			switch (responseEntity.getStatus()) {
			case 0:
				String jsonArrayList = responseEntity.getContentAsString().trim();
				switch (responseEntity.getKey()){
				case 0:
				if (jsonArrayList != null && !"null".equals(jsonArrayList)) {
					orderEntities = JSON.parseObject(jsonArrayList,
							new TypeReference<ArrayList<OrderDetailsEntity>>() {
					});
					// Example: items with counts "2" and "3" give num 5; a list with no items
					// leaves the existing adapter in place.
					if(orderEntities.size()>0){
						for(OrderDetailsEntity entity:orderEntities){
							num=num+Integer.parseInt(entity.getCount());
						}
						orderDetailAdapter = new OrderDetailAdapter(OrderDetailsActivity.this,
								orderEntities,returnOder, R.layout.order_details_list_item);
						order_details_list_view.setAdapter(orderDetailAdapter);
					}else if(orderDetailAdapter!=null){
						orderDetailAdapter.notifyDataSetChanged();
					}
						
				}
				break;
				
				case 3://申请退货
					// The server answers with a JSON string, so the comparison includes the quote
					// marks.
					if("\"success\"".equals(jsonArrayList)){
						T.show(OrderDetailsActivity.this, "申请成功", 1000);
						MyOrderEevent myOrderEevent = new MyOrderEevent();
						myOrderEevent.setStatus("refreshDate");
						// Posting before finish lets the order list know it should reload when it
						// comes back to the front.
						eventBus.post(myOrderEevent);
						finish();
					}else if("\"input\"".equals(jsonArrayList)){
						T.show(OrderDetailsActivity.this, "申请失败", 1000);
					}else{
						T.show(OrderDetailsActivity.this, "请稍后再试", 1000);
					}
					break;
				case 4://申请支付宝退款
					if("\"success\"".equals(jsonArrayList)){
						T.show(OrderDetailsActivity.this, "申请成功", 1000);
						MyOrderEevent myOrderEevent = new MyOrderEevent();
						myOrderEevent.setStatus("refreshDate");
						eventBus.post(myOrderEevent);
						finish();
					}else if("\"input\"".equals(jsonArrayList)){
						T.show(OrderDetailsActivity.this, "申请失败", 1000);
					}else{
						T.show(OrderDetailsActivity.this, "请稍后再试", 1000);
					}
					break;
				case 5://现金付款验证
					CashPayIsOkEntity cashPayIsOkEntity =  JSON.parseObject(jsonArrayList,
							CashPayIsOkEntity.class);
					// The payment result is checked only after the code has been accepted; a wrong
					// code shows its own message.
					if(cashPayIsOkEntity.isValidateCodeResult()){
						if(cashPayIsOkEntity.isPayState()){
							T.show(OrderDetailsActivity.this, "支付成功", 1000);
							if(popupWindow!=null&&popupWindow.isShowing()){
								popupWindow.dismiss();
								// Clearing the field makes the later null checks see that no popup
								// is open.
								popupWindow=null;
							}
							finish();
						}else{
							T.show(OrderDetailsActivity.this, "支付失败", 1000);
						}
					}else{
						T.show(OrderDetailsActivity.this, "验证码有误", 1000);
					}
					break;
				case 6://短信验证发送是否成功
					ResultEntity resultEntity =  JSON.parseObject(jsonArrayList,
							ResultEntity.class);
					if(resultEntity.isResult()){
						// The popup drops down beneath the order_line1 view.
						showPopup(order_line1);
					}else
						T.show(OrderDetailsActivity.this, "验证码有误", 1000);
					break;
				}
			// The inner breaks leave only the inner switch, so control falls into this default,
			// and every response ends by closing the dialog.
			default:
				break;

			}
			MyProgressDialogUtil.closeRoundProcessDialog();
		}
	};

	/**
	 * The Cancel button, an outside touch and a successful cash payment all dismiss the popup and
	 * set the field to null.
	 */
	public void showPopup(View view) {
		View contentView = LayoutInflater.from(OrderDetailsActivity.this).inflate(
				R.layout.cash_pay_sms_validate_pop_window, null);
		TextView mypositive = (TextView) contentView
				.findViewById(R.id.myPositiveButton);
		TextView mynegtive = (TextView) contentView
				.findViewById(R.id.myNegtiveButton);
		final EditText inputValidate = (EditText) contentView
				.findViewById(R.id.input_validate);
		mynegtive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
					popupWindow=null;
				}
			}
		});
		mypositive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String validate=inputValidate.getText().toString();
				// Only exactly four characters are sent; for example "123" is rejected with a
				// toast.
				if(!validate.isEmpty()&&validate.length()==4){
					LinkedHashMap<String, String> params5 = new LinkedHashMap<String, String>();
					params5.put("userId", id);
					params5.put("orderId",orderId);
					params5.put("validateCode",validate);
					MyNetUtils.takeParmToNet(5,NetURL.SALES_ORDER_PHONE_CASHPAY, 
							params5, back, OrderDetailsActivity.this, false);
				}else{
					T.show(OrderDetailsActivity.this, "输入四位验证码", 1000);
				}
				// The input box is cleared whether the code was sent or rejected.
				inputValidate.setText("");
			}
		});
		// The last argument makes the popup focusable so the EditText can take input.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置点击外部空白处popupWindow消失
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed after the popup is dismissed.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE && popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
					popupWindow=null;
				}
				return false;
			}
		});
		// A transparent background keeps the layout's own look while still giving the window a
		// background drawable.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// 在view的下方显示
		popupWindow.showAsDropDown(view);
	}
}
