/*
 * Shows the order number and amount passed in the starting Intent, and on a tap of the pay button
 * builds an order string from them and hands it to the Alipay PayTask on a worker thread. The
 * result string is passed back to the UI thread. There, a success status opens
 * PayResultShowActivity with the order extras forwarded and then closes this screen. Any other
 * result only shows a toast.
 */
package com.djkj.common.alipay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.activity.BaseActivity;
import me.jerry.mymenuofwechat.djkj.activity.PayResultShowActivity;

import util.T;

/**
 * @Description: 支付宝支付页面
 */
@InjectLayer(R.layout.pay_demo)
public class PayDemoActivity extends BaseActivity {
	/**
	 * Read once in init from the Intent extra orderNo, then used both in the order string and in
	 * the extras forwarded on success.
	 */
	private String orderNo;
	private String allMoneys;

	@InjectInit
	private void init() {
		orderNo = getIntent().getStringExtra("orderNo");
		allMoneys = getIntent().getStringExtra("allMoneys");
		((TextView) findViewById(R.id.order_no)).setText("订单号：" + orderNo);
		((TextView) findViewById(R.id.all_moneys)).setText("金额：￥" + allMoneys);
	}

	@InjectMethod(@InjectListener(ids = {R.id.back, R.id.pay_btn}, listeners = OnClick.class))
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.pay_btn:
				pay();
				break;
			default:
				break;
		}
	}

	//支付宝接口须在子线程中调用
	private void pay() {
		// Both values are wrapped in double quotes, e.g. orderNo 123 and amount 9.90 give
		// out_trade_no="123"&total_fee="9.90".
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&total_fee=\"" + allMoneys + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(PayDemoActivity.this).pay(orderInfo, true);
				// The result is moved to the UI thread because showResult shows toasts, starts an
				// Activity and finishes this one.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult(result);
					}
				});
			}
		}).start();
	}

	private void showResult(String result) {
		// Success is judged only by whether the result text contains resultStatus={9000}; every
		// other result goes to the else branch.
		if (result.contains("resultStatus={9000}")) {
			T.show(this, "支付成功", 1000);
			Intent intent = new Intent(this, PayResultShowActivity.class);
			intent.putExtra("orderNo", orderNo);
			// orderTime and shoppingString come from this Activity's own Intent, not from the
			// payment result, and the total is put under the key spelled totallPrice, which the
			// receiving screen must read with the same spelling.
			intent.putExtra("orderTime", getIntent().getStringExtra("orderTime"));
			intent.putExtra("totallPrice", allMoneys);
			intent.putExtra("shoppingString", getIntent().getStringExtra("shoppingString"));
			intent.putExtra("payByWhat", "AL");
			startActivity(intent);
			finish();
		} else {
			T.show(this, "支付未完成", 1000);
		}
	}
}
