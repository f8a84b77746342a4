/*
 * Tests the Alipay pay screen reached in two ways. In the first test it is reached from the pay
 * method screen after a group-buy order is saved, and the test checks the order number and amount
 * it shows. It then checks that an unpaid answer only shows a toast and keeps the screen open. In
 * the second test it is launched with the extras an order details screen passes, and a paid answer
 * opens the pay result screen with those values. The paid answer is a static switch on PayTask, so
 * it is set just before the click and reset in a finally block.
 */
package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.djkj.common.alipay.PayDemoActivity;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import me.jerry.mymenuofwechat.djkj.activity.PayMethodActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class PayDemoActivityTest extends ShopTestBase {

	@Test
	public void showsTheAlipayOrderAndSaysWhenItIsNotPaid() throws Exception {
		PayMethodActivity pay = payScreen("g", line(9, 2, true));
		pay.findViewById(R.id.submit_order_btn).performClick();
		waitForRequests("/orderPhoneAlipay/save.do", 1);
		Activity demo = launchNext(pay);
		// The expected order number is read back from the server's order list, so it must be the
		// newest unpaid order of user 1.
		assertEquals("订单号：" + newestUnpaidOrder().getString("salesNo"), text(demo, R.id.order_no));
		assertEquals("金额：￥136.0", text(demo, R.id.all_moneys));

		demo.findViewById(R.id.pay_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "支付未完成".equals(latestToast());
			}
		});
		// A null here means the unpaid answer started no further activity.
		assertNull(nextStartedClass(demo));
		assertFalse(demo.isFinishing());
	}

	@Test
	public void aPaidOrderOpensThePayResult() throws Exception {
		// the seed's unpaid Alipay order, as the order details screen hands it on
		Intent intent = new Intent(context(), PayDemoActivity.class).putExtra("orderNo", "SO20160510180000010")
				.putExtra("allMoneys", "138.9").putExtra("counts", 2).putExtra("orderTime", "2016-05-10 18:00:00")
				.putExtra("shoppingString", new Gson().toJson(Arrays.asList(line(10, 1, true), line(15, 1, true))));
		final Activity demo = launch(PayDemoActivity.class, intent);
		// Set only after launch and reset in the finally block below, so no other test sees a paid
		// answer even if the wait fails.
		PayTask.setTestAnswerPaid(true);
		try {
			demo.findViewById(R.id.pay_btn).performClick();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return demo.isFinishing();
				}
			});
		} finally {
			PayTask.setTestAnswerPaid(false);
		}
		Activity result = launchNext(demo);
		// The order number and total come straight from the extras built above, so the result
		// screen shows what it was handed.
		assertEquals("支付方式：支付宝", text(result, R.id.pay_method));
		assertEquals("订单号：SO20160510180000010", text(result, R.id.order_num));
		assertEquals("总价：138.9", text(result, R.id.totallPrice));
	}
}
