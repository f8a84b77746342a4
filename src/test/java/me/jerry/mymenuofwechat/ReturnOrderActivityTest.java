/*
 * Tests the return orders screen. Its list comes from INDEX with a ckzt state parameter, and the
 * status buttons refetch other states starting again at page one. Tapping a row opens
 * OrderDetailsActivity in return mode, which shows returned quantities and no action button.
 * open() logs in, waits for the first page and then finds the list. show() presses a button, waits
 * until INDEX has been asked the given number of times in total and expects exactly one row.
 */
package me.jerry.mymenuofwechat;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Map;

import me.jerry.mymenuofwechat.djkj.activity.OrderDetailsActivity;
import me.jerry.mymenuofwechat.djkj.activity.ReturnOrderActivity;
import me.jerry.mymenuofwechat.djkj.model.OrderEntity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReturnOrderActivityTest extends AppTestBase {
	private static final String INDEX = "/salesOrderPhone/returnOrderIndex.do";
	private ReturnOrderActivity screen;
	private PullToRefreshListView list;

	private void open() throws Exception {
		logIn();
		screen = launch(ReturnOrderActivity.class);
		waitForRequests(INDEX, 1);
		list = (PullToRefreshListView) screen.findViewById(R.id.list_view);
	}

	/** Presses a status button and gives the id of the first order listed. */
	private String show(int button, int requests) throws Exception {
		screen.findViewById(button).performClick();
		waitForRequests(INDEX, requests);
		assertEquals(1, rowCount(list));
		return ((OrderEntity) adapterOf(list.getRefreshableView()).getItem(0)).getId();
	}

	private static String goodNum(ListView lines, int row) {
		shadowOf(getMainLooper()).idle();
		// The list's children are views, not adapter rows: adding the header count and subtracting
		// the first visible position turns row into a child index, after idling so layout has run.
		View view = lines.getChildAt(row + lines.getHeaderViewsCount() - lines.getFirstVisiblePosition());
		return ((TextView) view.findViewById(R.id.good_num)).getText().toString();
	}

	@Test
	public void listsReturnsByStateAndARowShowsTheReturnedQuantities() throws Exception {
		open();
		// The screen opens on state ckzt=0.
		assertEquals("0", lastRequestTo(INDEX).params.get("ckzt"));
		assertEquals(1, rowCount(list));
		assertEquals("5", ((OrderEntity) adapterOf(list.getRefreshableView()).getItem(0)).getId());
		// Each button shows a different order: failed is 3, in process is 5, succeeded is 4, and
		// the list stays on the last one pressed.
		assertEquals("3", show(R.id.return_order_fail, 2));
		assertEquals("5", show(R.id.return_order_process, 3));
		assertEquals("4", show(R.id.return_order_sussece, 4));

		clickRow(list.getRefreshableView(), 0);
		Intent next = shadowOf(screen).peekNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The details screen is told it is in return mode by the extra "returnOder" whose value is
		// the same string.
		assertEquals("returnOder", next.getStringExtra("returnOder"));
		OrderDetailsActivity details = (OrderDetailsActivity) launchNext(screen);
		waitForRequests("/salesOrderPhone/view.do", 1);
		assertEquals("4", lastRequestTo("/salesOrderPhone/view.do").params.get("orderId"));
		ListView lines = ((PullToRefreshListView) details.findViewById(R.id.order_details_list_view)).getRefreshableView();
		// Rows show the returned quantity, not the bought one.
		assertEquals("商品数量：1", goodNum(lines, 0)); // 1 of 2 returned
		assertEquals("商品数量：0", goodNum(lines, 1));
		// The action button is hidden in return mode.
		assertEquals(View.GONE, details.findViewById(R.id.opertion_btn).getVisibility());
	}

	@Test
	public void aRefreshShowsAFailedFirstPageAndAFailedLoadMoreEnds() throws Exception {
		logIn();
		server.stop(); // the first page fails
		screen = launch(ReturnOrderActivity.class);
		waitForAnswer();
		list = (PullToRefreshListView) screen.findViewById(R.id.list_view);
		// Restarting before the pull down makes the refresh the first INDEX request the server
		// records.
		server.start();
		pullDownAnswered(list, INDEX, 1);
		assertEquals(1, rowCount(list));
		loadMoreFailsThenAsksAgain(list, screen, INDEX, 2);
	}

	@Test
	public void loadsMoreThenAStatusButtonStartsAgainAtPageOne() throws Exception {
		open();
		reachEnd(list);
		waitForRequests(INDEX, 2);
		assertEquals("2", lastRequestTo(INDEX).params.get("pageNumber"));
		// Page 2 is empty: a toast, and the single row stays.
		assertEquals("没有更多数据", latestToast());
		assertEquals(1, rowCount(list));

		assertEquals("4", show(R.id.return_order_sussece, 3));
		Map<String, String> sent = lastRequestTo(INDEX).params;
		// The succeeded button sends ckzt=1, resets pageNumber to 1 and keeps a page size of 6.
		assertEquals("1", sent.get("ckzt"));
		assertEquals("1", sent.get("pageNumber"));
		assertEquals("6", sent.get("pageCount"));

		// A refresh keeps state 1 and page 1.
		pullDown(list);
		waitForRequests(INDEX, 4);
		sent = lastRequestTo(INDEX).params;
		assertEquals("1", sent.get("pageNumber"));
		assertEquals("6", sent.get("pageCount"));
		assertEquals("1", sent.get("ckzt"));
		assertEquals(1, rowCount(list));
	}
}
