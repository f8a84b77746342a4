/*
 * Tests the order list screen for the logged-in seed user. Paid and unpaid lists come from the
 * same index path, the paid one sending payState "true" and the unpaid one no payState at all; row
 * clicks lead to the return screen for paid orders and to the details screen for unpaid ones.
 * Other tests cover failure handling, paging with refresh, switching back to the paid list, and
 * the adapter's status label on a recycled row.
 */
package me.jerry.mymenuofwechat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import me.jerry.mymenuofwechat.djkj.activity.OrderActivity;
import me.jerry.mymenuofwechat.djkj.activity.OrderDetailsActivity;
import me.jerry.mymenuofwechat.djkj.activity.ReturnOrderListActiviry;
import me.jerry.mymenuofwechat.djkj.adapter.OrderAdapter;
import me.jerry.mymenuofwechat.djkj.model.OrderEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends AppTestBase {
	private static final String INDEX = "/salesOrderPhone/index.do";

	/**
	 * Reads the order id bound to a row straight from the adapter rather than from the row's
	 * views.
	 */
	private static String idAt(PullToRefreshListView list, int row) {
		return ((OrderEntity) adapterOf(list.getRefreshableView()).getItem(row)).getId();
	}

	@Test
	public void paidOrdersOpenTheReturnScreenAndUnpaidOnesTheirDetails() throws Exception {
		logIn();
		OrderActivity screen = launch(OrderActivity.class);
		waitForRequests(INDEX, 1);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_view);
		Map<String, String> sent = lastRequestTo(INDEX).params;
		// userId 1 is the seed user's id, as stored at login.
		assertEquals("1", sent.get("userId"));
		assertEquals("true", sent.get("payState"));
		assertEquals(6, rowCount(list));
		assertEquals("8", idAt(list, 0));
		// Rows run from order 8 down to order 3, highest id first.
		assertEquals("3", idAt(list, 5));
		clickRow(list.getRefreshableView(), 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ReturnOrderListActiviry.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("orderId"));
		assertEquals("true", next.getStringExtra("payState"));
		assertEquals("CASH", next.getStringExtra("payment"));
		assertEquals("43.60", next.getStringExtra("totalPrice"));
		assertEquals("SO20160508160000008", next.getStringExtra("orderNum"));
		assertEquals("1", next.getStringExtra("isReturn"));
		assertEquals("n_g", next.getStringExtra("goodType"));

		screen.findViewById(R.id.order_unpay).performClick();
		waitForRequests(INDEX, 2);
		// The unpaid list is asked for by leaving payState out, not by sending "false".
		assertNull(lastRequestTo(INDEX).params.get("payState"));
		assertEquals(2, rowCount(list));
		assertEquals("10", idAt(list, 0));
		assertEquals("9", idAt(list, 1));
		clickRow(list.getRefreshableView(), 0);
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ALIPAY", next.getStringExtra("payment"));
		assertNull(next.getStringExtra("payState"));
		assertEquals("g", next.getStringExtra("goodType"));
	}

	@Test
	public void failedRequestsEndTheRefreshAndTheLoadMoreAndTheFooterOpensNothing() throws Exception {
		logIn();
		OrderActivity screen = launch(OrderActivity.class);
		waitForRequests(INDEX, 1);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_view);
		pullDownFails(list);
		// Passing the screen lets the helper also check that a click on the footer row starts
		// nothing.
		loadMoreFailsThenAsksAgain(list, screen, INDEX, 2);
		assertEquals(8, rowCount(list));
	}

	@Test
	public void aPayStateOfNeitherKindShowsNoOtherOrdersState() {
		OrderEntity paid = new OrderEntity();
		paid.setPayState("true");
		paid.setPayment("CASH");
		OrderEntity odd = new OrderEntity();
		odd.setPayState("unknown");
		odd.setPayment("CASH");
		OrderAdapter adapter = new OrderAdapter(context(), Arrays.asList(paid, odd), R.layout.activity_order_list_view_item);
		View row = adapter.getView(0, null, null);
		// Binding the odd order into the view used for the paid one shows whether a leftover paid
		// status stays; the label must fall back to its bare prefix.
		row = adapter.getView(1, row, null); // the row recycled for the other order
		assertEquals("付款状态：", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
	}

	@Test
	public void loadsMorePagesRefreshesAndSwitchesBackToPaid() throws Exception {
		logIn();
		OrderActivity screen = launch(OrderActivity.class);
		waitForRequests(INDEX, 1);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_view);
		reachEnd(list);
		waitForRequests(INDEX, 2);
		assertEquals("2", lastRequestTo(INDEX).params.get("pageNumber"));
		assertEquals(8, rowCount(list));
		// Page 2 adds two rows, the last being order 1.
		assertEquals("1", idAt(list, 7));
		reachEnd(list);
		waitForRequests(INDEX, 3);
		assertEquals("没有更多数据", latestToast());
		assertEquals(8, rowCount(list));

		pullDown(list); // asks again for all the pages seen so far
		waitForRequests(INDEX, 4);
		assertEquals("1", lastRequestTo(INDEX).params.get("pageNumber"));
		// Eighteen is three pages of six, the third being the empty one that brought the toast.
		assertEquals("18", lastRequestTo(INDEX).params.get("pageCount"));
		assertEquals(8, rowCount(list));

		screen.findViewById(R.id.order_unpay).performClick();
		waitForRequests(INDEX, 5);
		screen.findViewById(R.id.order_payed).performClick();
		waitForRequests(INDEX, 6);
		assertEquals("true", lastRequestTo(INDEX).params.get("payState"));
		assertEquals("1", lastRequestTo(INDEX).params.get("pageNumber"));
		// Switching back restarts at page 1, so the list drops to the six paid orders of the first
		// page.
		assertEquals(6, rowCount(list));
	}
}
