/*
 * Tests the order details screen reached from the unpaid orders list: openUnpaid logs in, loads
 * the paid list, switches to unpaid, clicks the given row and launches the screen that click
 * started. The lines come from a view request for that order, and whether a pay button shows
 * depends on the order's payment.
 */
package me.jerry.mymenuofwechat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.djkj.common.alipay.PayDemoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import me.jerry.mymenuofwechat.djkj.activity.OrderActivity;
import me.jerry.mymenuofwechat.djkj.activity.OrderDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailsActivityTest extends AppTestBase {

	/** The details of the given row of the unpaid orders list (10 ALIPAY, 9 CASH). */
	private OrderDetailsActivity openUnpaid(int row) throws Exception {
		logIn();
		OrderActivity orders = launch(OrderActivity.class);
		waitForRequests("/salesOrderPhone/index.do", 1);
		orders.findViewById(R.id.order_unpay).performClick();
		waitForRequests("/salesOrderPhone/index.do", 2);
		clickRow(((PullToRefreshListView) orders.findViewById(R.id.list_view)).getRefreshableView(), row);
		return (OrderDetailsActivity) launchNext(orders);
	}

	private static PullToRefreshListView lines(OrderDetailsActivity details) {
		return (PullToRefreshListView) details.findViewById(R.id.order_details_list_view);
	}

	@Test
	public void showsAnUnpaidAlipayOrderAndItsPayButtonOpensAlipay() throws Exception {
		OrderDetailsActivity details = openUnpaid(0);
		TextView pay = (TextView) details.findViewById(R.id.opertion_btn);
		assertEquals("支 付", pay.getText().toString());
		waitForRequests("/salesOrderPhone/view.do", 1);
		assertEquals("10", lastRequestTo("/salesOrderPhone/view.do").params.get("orderId"));
		// Order 10 has two lines; order 9 in the next test has one.
		assertEquals(2, rowCount(lines(details)));
		// The total sits next to the pay button, in the same parent view.
		assertEquals("总价： ￥138.90", ((TextView) ((View) pay.getParent()).findViewById(R.id.good_totalPrice)).getText().toString());
		pay.performClick();
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("SO20160510180000010", next.getStringExtra("orderNo"));
		assertEquals("138.90", next.getStringExtra("allMoneys"));
		// Starting payment also finishes the details screen.
		assertTrue(details.isFinishing());
	}

	@Test
	public void anUnpaidCashOrderHasNoPayButton() throws Exception {
		// Row 1 of the unpaid list is order 9, paid in cash.
		OrderDetailsActivity details = openUnpaid(1);
		waitForRequests("/salesOrderPhone/view.do", 1);
		assertEquals(1, rowCount(lines(details)));
		// A cash order gets no pay button at all: it is GONE, not just disabled.
		assertEquals(View.GONE, details.findViewById(R.id.opertion_btn).getVisibility());
	}
}
