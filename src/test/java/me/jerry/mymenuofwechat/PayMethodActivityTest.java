/*
 * Tests order submission on the pay method screen. For cart type "n_g" the order goes to
 * /salesOrderPhone/save.do as CASH and opens the pay result screen. For type "g" it goes to
 * /orderPhoneAlipay/save.do as ALIPAY and opens the Alipay screen. Each test fills the cart,
 * either through the details and cart screens or with payScreen. It then clicks submit, waits for
 * the save request and checks the posted parameters, the next activity and what remains in the
 * cart.
 */
package me.jerry.mymenuofwechat;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.djkj.common.alipay.PayDemoActivity;

import org.junit.Test;

import java.util.Map;

import me.jerry.mymenuofwechat.djkj.activity.PayMethodActivity;
import me.jerry.mymenuofwechat.djkj.activity.PayResultShowActivity;
import me.jerry.mymenuofwechat.jazzyViewPager.JazzyViewPager;
import util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayMethodActivityTest extends ShopTestBase {

	@Test
	public void aProductBoughtThroughTheAppBecomesAnUnpaidCashOrder() throws Exception {
		logIn();
		View details = details(1).getWindow().getDecorView();
		((ViewGroup) ((ViewGroup) details.findViewById(R.id.num_control)).getChildAt(0)).getChildAt(2).performClick();
		details.findViewById(R.id.add_shopping).performClick();
		// Page 2 of the main pager is taken as the cart fragment, and its pay button opens
		// PayMethodActivity.
		MainActivity main = launch(MainActivity.class);
		((Fragment) ((JazzyViewPager) main.findViewById(R.id.main_pager)).findViewFromObject(2))
				.getView().findViewById(R.id.shopping_payfor_btn).performClick();
		PayMethodActivity pay = (PayMethodActivity) launchNext(main);

		assertEquals("账号：13800138000", text(pay, R.id.pay_method_user_account));
		assertEquals("￥25.0", text(pay, R.id.goods_money));
		pay.findViewById(R.id.submit_order_btn).performClick();
		waitForRequests("/salesOrderPhone/save.do", 1);
		// With a single line every field is one value: money and allMoneys are 12.50 × 2 = 25.0,
		// while outprice keeps the price string's two decimals.
		assertEquals("{userId=1, pid=1, outprice=12.50, counts=2, money=25.0, allMoneys=25.0, name=n_g, payment=CASH}",
				lastRequestTo("/salesOrderPhone/save.do").params.toString());
		Intent result = shadowOf(pay).getNextStartedActivity();
		assertEquals(PayResultShowActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(newestUnpaidOrder().getString("salesNo"), result.getStringExtra("orderNo"));
		// A successful order empties the stored cart.
		assertEquals("", cart());
	}

	@Test
	public void onlyTheCheckedGoodsAreBoughtTheOthersStayInTheCart() throws Exception {
		PayMethodActivity pay = payScreen("n_g", line(1, 2, true), line(16, 1, false), line(2, 3, true));
		// Only the checked lines count: 2 × 12.50 = 25.0 plus 3 × 4.50 = 13.5 gives 38.5, and
		// product 16 is left out.
		assertEquals("￥38.5", text(pay, R.id.goods_money));
		pay.findViewById(R.id.submit_order_btn).performClick();
		waitForRequests("/salesOrderPhone/save.do", 1);
		Map<String, String> sent = lastRequestTo("/salesOrderPhone/save.do").params;
		// With several lines each field is a comma-joined list in cart order.
		assertEquals("1,2", sent.get("pid"));
		assertEquals("12.50,4.50", sent.get("outprice"));
		assertEquals("2,3", sent.get("counts"));
		assertEquals("25.0,13.5", sent.get("money"));
		assertEquals("38.5", sent.get("allMoneys"));
		// The unchecked product 16 remains as the only stored line.
		assertEquals(1, cartLines().size());
		assertEquals("16", cartLines().get(0).getId());
	}

	@Test
	public void aRefusedOrderKeepsTheCart() throws Exception {
		logIn();
		SPUtils.put(context(), "bang_nong_register_return_id", "99"); // a user the stand-in does not know
		// Each row holds the cart type, the product id and the save path that type must use, so
		// both payment paths are refused the same way.
		String[][] ways = {{"n_g", "1", "/salesOrderPhone/save.do"}, {"g", "9", "/orderPhoneAlipay/save.do"}};
		for (String[] way : ways) {
			storeCart(way[0], line(Integer.parseInt(way[1]), 1, true));
			PayMethodActivity pay = launch(PayMethodActivity.class);
			// The cart is captured before submitting so the refusal can be checked to leave it
			// exactly as stored.
			String stored = cart();
			pay.findViewById(R.id.submit_order_btn).performClick();
			waitForRequests(way[2], 1);
			assertEquals("提交订单失败", latestToast());
			assertNull(nextStartedClass(pay));
			assertFalse(pay.isFinishing());
			assertEquals(stored, cart());
		}
	}

	@Test
	public void groupBuyGoodsArePaidByAlipay() throws Exception {
		PayMethodActivity pay = payScreen("g", line(9, 2, true));
		// For group-buy goods the cash option is hidden and Alipay is preselected.
		assertEquals(View.GONE, pay.findViewById(R.id.pay_by_cash).getVisibility());
		assertTrue(((RadioButton) pay.findViewById(R.id.pay_by_al)).isChecked());
		pay.findViewById(R.id.submit_order_btn).performClick();
		waitForRequests("/orderPhoneAlipay/save.do", 1);
		Map<String, String> sent = lastRequestTo("/orderPhoneAlipay/save.do").params;
		assertEquals("ALIPAY", sent.get("payment"));
		assertEquals("g", sent.get("name"));
		assertEquals("9", sent.get("pid"));
		assertEquals(PayDemoActivity.class.getName(), nextStartedClass(pay));
		// The cart is emptied here too, before the Alipay screen has any answer.
		assertEquals("", cart());
	}
}
