/*
 * Tests the return request screen reached from the paid orders list. The screen fetches the
 * order's lines and lets the user check lines and, in edit mode, change each line's return
 * quantity. Submitting posts the checked lines to the cash or Alipay returnOrder path by the
 * order's payment, and the orders list reloads when resumed. The refusals for group-buy, repeated
 * and empty returns are checked too. openOrders keeps the OrderActivity controller in a field so a
 * test can pause and resume it; openReturn taps a row and launches what it started.
 */
package me.jerry.mymenuofwechat;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import me.jerry.mymenuofwechat.djkj.activity.OrderActivity;
import me.jerry.mymenuofwechat.djkj.activity.ReturnOrderListActiviry;
import me.jerry.mymenuofwechat.djkj.model.OrderDetailsEntity;
import me.jerry.mymenuofwechat.djkj.model.OrderEntity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReturnOrderListActiviryTest extends AppTestBase {
	/**
	 * Kept so a test can pause and resume the orders list, as when the return screen closes.
	 */
	private ActivityController<OrderActivity> orders;
	private PullToRefreshListView list;

	/** The paid orders list (ids 8, 7, 6, 5, 4, 3), as the app opens it. */
	private void openOrders() throws Exception {
		logIn();
		// setup() drives the activity through create, start and resume, so the first page request
		// is sent.
		orders = Robolectric.buildActivity(OrderActivity.class, new Intent(context(), OrderActivity.class)).setup();
		waitForRequests("/salesOrderPhone/index.do", 1);
		list = (PullToRefreshListView) orders.get().findViewById(R.id.list_view);
	}

	private ReturnOrderListActiviry openReturn(int row) throws Exception {
		clickRow(list.getRefreshableView(), row);
		return (ReturnOrderListActiviry) launchNext(orders.get());
	}

	/** A view of a line's row as the list shows it now. */
	private static View rowView(ReturnOrderListActiviry screen, int row, int id) {
		// Idling lets the list lay out its children; getChildAt takes a child index, so this
		// counts rows from the first child.
		shadowOf(getMainLooper()).idle();
		return ((ListView) screen.findViewById(R.id.goods_list_view)).getChildAt(row).findViewById(id);
	}

	private static String total(ReturnOrderListActiviry screen) {
		return ((TextView) screen.findViewById(R.id.drug_shopping)).getText().toString();
	}

	@Test
	public void returnsTheCheckedLinesAndTheOrdersListReloads() throws Exception {
		openOrders();
		ReturnOrderListActiviry screen = openReturn(0); // order 8, CASH: 2 x 12.50 and 1 x 18.60
		waitForRequests("/salesOrderPhone/view.do", 1);
		assertEquals(2, ((ListView) screen.findViewById(R.id.goods_list_view)).getCount());
		screen.findViewById(R.id.select_all).performClick();
		// Select all: 2 × 12.50 + 1 × 18.60 = 43.6.
		assertEquals("总价： ￥43.6", total(screen));
		rowView(screen, 1, R.id.shopping_checkBox).performClick();
		assertEquals("总价： ￥25.0", total(screen));

		screen.findViewById(R.id.shopping_payfor_btn).performClick();
		waitForRequests("/salesOrderPhone/returnOrder.do", 1);
		Map<String, String> sent = lastRequestTo("/salesOrderPhone/returnOrder.do").params;
		assertEquals("1", sent.get("userId"));
		assertEquals("8", sent.get("orderId"));
		// hanod and count both carry the quantity 2, rttao the unit price without its trailing
		// zero, and rttaoAll 2 × 12.5 = 25.0.
		assertEquals("2", sent.get("hanod"));
		assertEquals("1", sent.get("rpid"));
		assertEquals("12.5", sent.get("rttao"));
		assertEquals("2", sent.get("count"));
		assertEquals("25.0", sent.get("rttaoAll"));
		assertEquals("2", sent.get("isReturn"));
		assertEquals("申请成功", latestToast());
		// A successful request finishes the return screen.
		assertTrue(screen.isFinishing());

		orders.pause().resume(); // back on the orders list: it reloads what it shows
		waitForRequests("/salesOrderPhone/index.do", 2);
		assertEquals("1", lastRequestTo("/salesOrderPhone/index.do").params.get("pageNumber"));
		assertEquals(6, rowCount(list));
		// The reloaded first order carries the isReturn value "2" that was sent.
		assertEquals("2", ((OrderEntity) adapterOf(list.getRefreshableView()).getItem(0)).getIsReturn());
	}

	@Test
	public void editedQuantitiesAreReturnedByAlipay() throws Exception {
		openOrders();
		ReturnOrderListActiviry screen = openReturn(1); // order 7, ALIPAY: 1 x 25.80 and 2 x 39.90
		waitForRequests("/salesOrderPhone/view.do", 1);
		screen.findViewById(R.id.shopping_cart_edit).performClick();
		rowView(screen, 1, R.id.cart_item_dec).performClick();
		rowView(screen, 1, R.id.cart_item_inc).performClick();
		assertFalse(rowView(screen, 1, R.id.cart_item_inc).isEnabled()); // not above the bought 2
		// A further decrement reaches 1 and disables decrement.
		rowView(screen, 1, R.id.cart_item_dec).performClick();
		assertEquals("1", ((TextView) rowView(screen, 1, R.id.shopping_num)).getText().toString());
		assertFalse(rowView(screen, 1, R.id.cart_item_dec).isEnabled()); // not below 1
		screen.findViewById(R.id.shopping_cart_edit).performClick();
		screen.findViewById(R.id.select_all).performClick();
		// After leaving edit mode, select all gives 1 × 25.80 + 1 × 39.90 = 65.7.
		assertEquals("总价： ￥65.7", total(screen));

		screen.findViewById(R.id.shopping_payfor_btn).performClick();
		waitForRequests("/orderPhoneAlipay/returnOrder.do", 1);
		// The edited quantities go as a comma-joined list, one per line.
		assertEquals("1,1", lastRequestTo("/orderPhoneAlipay/returnOrder.do").params.get("hanod"));
		assertEquals("申请成功", latestToast());
	}

	@Test
	public void eachRowKeepsItsOwnLimitsAndNoQuantityGoesBelowZero() throws Exception {
		openOrders();
		ReturnOrderListActiviry screen = openReturn(1); // order 7, ALIPAY: 1 x 25.80 and 2 x 39.90
		waitForRequests("/salesOrderPhone/view.do", 1);
		ListView lines = (ListView) screen.findViewById(R.id.goods_list_view);
		ListAdapter adapter = adapterOf(lines);
		// Row 1's view is passed back as convertView for row 0, so the increment state must be set
		// from row 0's own limit and not carried over from the reused view.
		View row = adapter.getView(0, adapter.getView(1, null, lines), lines); // the second line's row reused for the first
		assertFalse(row.findViewById(R.id.cart_item_inc).isEnabled()); // 1 of 1 bought
		screen.findViewById(R.id.shopping_cart_edit).performClick();
		rowView(screen, 0, R.id.cart_item_dec).performClick();
		rowView(screen, 0, R.id.cart_item_dec).performClick();
		// Two decrements on the first line, which starts at 1, leave its quantity at "0", not a
		// negative value.
		assertEquals("0", ((OrderDetailsEntity) adapter.getItem(0)).getTnorootl());
	}

	@Test
	public void editWaitsForTheOrderLines() throws Exception {
		logIn();
		ReturnOrderListActiviry screen = launch(ReturnOrderListActiviry.class,
				new Intent(context(), ReturnOrderListActiviry.class).putExtra("orderId", "99"));
		waitForRequests("/salesOrderPhone/view.do", 1); // no such order: no lines
		screen.findViewById(R.id.shopping_cart_edit).performClick();
		// With no lines loaded the edit click is ignored and the label stays "编辑".
		assertEquals("编辑", ((TextView) screen.findViewById(R.id.shopping_cart_edit)).getText().toString());
	}

	@Test
	public void refusesGroupBuyRepeatedAndEmptyReturns() throws Exception {
		openOrders();
		ReturnOrderListActiviry screen = openReturn(2); // order 6, group-buy
		screen.findViewById(R.id.shopping_payfor_btn).performClick();
		assertEquals("团购商品不能申请退货", latestToast());
		screen = openReturn(3); // order 5, return already asked
		screen.findViewById(R.id.shopping_payfor_btn).performClick();
		assertEquals("此订单退货申请中，不能重复", latestToast());
		screen = openReturn(0); // nothing checked
		// Three return screens have been opened in this test, each fetching its order once.
		waitForRequests("/salesOrderPhone/view.do", 3);
		screen.findViewById(R.id.shopping_payfor_btn).performClick();
		waitForRequests("/salesOrderPhone/view.do", 3); // time for a request, were one sent
		// With nothing checked, no return request is sent and the screen stays open.
		assertTrue(requestsTo("/salesOrderPhone/returnOrder.do").isEmpty());
		assertFalse(screen.isFinishing());
	}
}
