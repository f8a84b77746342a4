/*
 * Submits a two-line cash order and checks the pay result screen against the newest unpaid order
 * in the server's list. The checks cover the number, time, total, payment label and the bought
 * lines. Pressing confirm must post exactly one "1" event, collected by postedBy, and finish the
 * screen.
 */
package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.Collections;

import me.jerry.mymenuofwechat.djkj.activity.PayMethodActivity;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayResultShowActivityTest extends ShopTestBase {

	@Test
	public void showsTheCashOrderAndConfirmGoesHome() throws Exception {
		PayMethodActivity pay = payScreen("n_g", line(1, 2, true), line(2, 1, true));
		pay.findViewById(R.id.submit_order_btn).performClick();
		waitForRequests("/salesOrderPhone/save.do", 1);
		Activity result = launchNext(pay);

		JSONObject order = newestUnpaidOrder();
		assertEquals("订单号：" + order.getString("salesNo"), text(result, R.id.order_num));
		assertEquals("下单时间：" + order.getString("createTime"), text(result, R.id.orderTime));
		// 2 × 12.50 + 1 × 4.50 = 29.50; here the total has two decimals, unlike the pay screen's
		// 25.0 style.
		assertEquals("总价：29.50", text(result, R.id.totallPrice));
		assertEquals("支付方式：现金", text(result, R.id.pay_method));
		ListAdapter bought = adapterOf((ListView) result.findViewById(R.id.order_details_list));
		assertEquals(2, bought.getCount());
		// Row 1 is the second cart line, product 2.
		assertEquals("康师傅红烧牛肉面", ((ShoppingEntity) bought.getItem(1)).getName());

		assertEquals(Collections.singletonList("1"), postedBy(result.findViewById(R.id.order_details_confirm)));
		assertTrue(result.isFinishing());
	}
}
