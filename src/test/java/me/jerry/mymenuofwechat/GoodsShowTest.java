/*
 * Drives the goods list screen for one category against the test server, starting it with the same
 * extras a home page category button sends. open waits for the first goods request, so each test
 * starts from a filled first page; launch alone is used where that request is meant to fail. The
 * tests cover the first-page request and a row click, recovery after failed requests, the sort
 * buttons, and paging combined with refresh.
 */
package me.jerry.mymenuofwechat;

import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Map;

import me.jerry.mymenuofwechat.djkj.activity.GoodsDetailsActivity;
import me.jerry.mymenuofwechat.djkj.activity.GoodsShowActivity;
import me.jerry.mymenuofwechat.djkj.model.Goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsShowTest extends GoodsListTestBase {

	/** Opens the list as the home page's 食品饮料 button does (sort id 1: goods 1 to 8 are ordinary). */
	private GoodsShowActivity open() throws Exception {
		GoodsShowActivity screen = launch();
		waitForRequests(GOODS, 1);
		return screen;
	}

	private GoodsShowActivity launch() {
		Intent intent = new Intent(context(), GoodsShowActivity.class).putExtra("goodsTypeId", 1).putExtra("goodsName", "食品饮料");
		return launch(GoodsShowActivity.class, intent);
	}

	private static PullToRefreshListView list(GoodsShowActivity screen) {
		return (PullToRefreshListView) screen.findViewById(R.id.group_purchase_list_view);
	}

	@Test
	public void showsTheFirstPageOfTheCategoryAndARowOpensItsDetails() throws Exception {
		GoodsShowActivity screen = open();
		Map<String, String> sent = lastSent();
		assertEquals("1", sent.get("productSortId"));
		// productType "false" asks for ordinary goods; the group-buy tab sends "true" on the same
		// path.
		assertEquals("false", sent.get("productType"));
		assertEquals("1", sent.get("pageNumber"));
		assertEquals("6", sent.get("pageCount"));
		assertEquals("食品饮料", ((TextView) screen.findViewById(R.id.select_doc_title)).getText().toString());
		assertEquals("1,2,3,4,5,6", ids(list(screen).getRefreshableView()));

		// Row index 2 is the third row, so with the unsorted ids 1 to 6 it holds good 3.
		clickRow(list(screen).getRefreshableView(), 2);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, ((Goods) next.getSerializableExtra("goods")).getId());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void failedRequestsEndTheRefreshAndTheLoadMore() throws Exception {
		server.stop(); // the first page fails
		GoodsShowActivity screen = launch();
		waitForAnswer();
		PullToRefreshListView list = list(screen);
		pullDownFails(list);
		pullDownAnswered(list, GOODS, 1); // a refresh shows what the first page could not
		assertEquals("1,2,3,4,5,6", ids(list.getRefreshableView()));
		loadMoreFailsThenAsksAgain(list, null, GOODS, 2);
		// Eight rows: the six of the refreshed first page plus the two ordinary goods left for
		// page 2.
		assertEquals(8, rowCount(list));
	}

	@Test
	public void eachSortClickFlipsTheOrderAndTheArrow() throws Exception {
		GoodsShowActivity screen = open();
		// Each pair is one order and its reverse over all eight goods, cut to the first six: price
		// high first runs 6,7,3,8,1,4,5,2, so low first starts 2,5,4,1,8,3.
		clickSortsAndCheck(screen.findViewById(android.R.id.content),
				"6,7,3,8,1,4", "2,5,4,1,8,3", "2,5,4,6,1,7", "8,3,7,1,6,4");
	}

	@Test
	public void loadMoreAppendsPagesToTheEndAndRefreshKeepsTheSort() throws Exception {
		GoodsShowActivity screen = open();
		PullToRefreshListView list = list(screen);
		screen.findViewById(R.id.show_by_price).performClick();
		waitForRequests(GOODS, 2);

		reachEnd(list);
		waitForRequests(GOODS, 3);
		assertEquals("2", lastSent().get("pageNumber"));
		assertEquals("1", lastSent().get("priceSort"));
		assertEquals("6,7,3,8,1,4,5,2", ids(list.getRefreshableView()));

		pullDown(list);
		waitForRequests(GOODS, 4);
		assertEquals("1", lastSent().get("pageNumber"));
		// Twelve is the two pages shown so far at six each, so one request reloads every row on
		// screen.
		assertEquals("12", lastSent().get("pageCount"));
		assertEquals("1", lastSent().get("priceSort"));
		assertEquals("6,7,3,8,1,4,5,2", ids(list.getRefreshableView()));

		// Page 3 is empty, so the screen keeps its eight rows and shows the no-more-data toast.
		reachEnd(list);
		waitForRequests(GOODS, 5);
		assertEquals("没有更多数据", latestToast());
		assertEquals(8, rowCount(list));
	}
}
