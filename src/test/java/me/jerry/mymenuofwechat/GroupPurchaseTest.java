/*
 * Tests the group-buy tab inside the main screen: open builds the main activity, switches to the
 * tab and keeps the controller and the tab's fragment in fields for the rest of the test. The rows
 * hold group-buy goods only, and the same sort checks run as on the category list, over seven
 * goods. The last test checks that pausing and resuming the main screen reloads the rows already
 * shown, keeping the chosen sort through refresh and load more.
 */
package me.jerry.mymenuofwechat;

import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.jerry.mymenuofwechat.djkj.activity.GoodsDetailsActivity;
import me.jerry.mymenuofwechat.djkj.fragment.GroupPurchaseFragment;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.jazzyViewPager.JazzyViewPager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The group-buy tab; the seed's group-buy goods are 9 to 15 (seven: a first page of six and one more). */
public class GroupPurchaseTest extends GoodsListTestBase {
	private ActivityController<MainActivity> main;
	private GroupPurchaseFragment tab;

	private PullToRefreshListView open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.tab_group_purchase).performClick();
		waitForRequests(GOODS, 1);
		// Pager page 1 is the group-buy fragment; its root view holds the list and the sort
		// buttons.
		tab = (GroupPurchaseFragment) ((JazzyViewPager) main.get().findViewById(R.id.main_pager)).findViewFromObject(1);
		return (PullToRefreshListView) tab.getRootView().findViewById(R.id.group_purchase_list_view);
	}

	@Test
	public void listsTheGroupBuyGoodsAndARowOpensItsDetails() throws Exception {
		PullToRefreshListView list = open();
		assertEquals("true", lastSent().get("productType"));
		assertEquals("6", lastSent().get("pageCount"));
		assertEquals("9,10,11,12,13,14", ids(list.getRefreshableView()));

		clickRow(list.getRefreshableView(), 1);
		// The details screen is started through the main activity, so the started intent is read
		// from its shadow.
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10, ((Goods) next.getSerializableExtra("goods")).getId());
	}

	@Test
	public void failedRequestsEndTheRefreshAndTheLoadMore() throws Exception {
		server.stop(); // the tab's first request fails
		main = Robolectric.buildActivity(MainActivity.class).setup();
		waitForAnswer();
		// No tab click is needed for the failing first request; the fragment is taken straight
		// from pager page 1.
		tab = (GroupPurchaseFragment) ((JazzyViewPager) main.get().findViewById(R.id.main_pager)).findViewFromObject(1);
		PullToRefreshListView list = (PullToRefreshListView) tab.getRootView().findViewById(R.id.group_purchase_list_view);
		pullDownFails(list);
		pullDownAnswered(list, GOODS, 1); // a refresh shows what the first request could not
		assertEquals("9,10,11,12,13,14", ids(list.getRefreshableView()));
		loadMoreFailsThenAsksAgain(list, null, GOODS, 2);
		assertEquals(7, rowCount(list));
	}

	@Test
	public void eachSortClickFlipsTheOrderAndTheArrow() throws Exception {
		open();
		// Over all seven goods price high first is 15,9,10,12,13,14,11, whose reverse gives the
		// low-first page 11,14,13,12,10,9.
		clickSortsAndCheck(tab.getRootView(), "15,9,10,12,13,14", "11,14,13,12,10,9", "13,12,10,15,14,9", "11,9,14,15,10,12");
	}

	@Test
	public void resumingReloadsEveryRowShownAndRefreshAndLoadMoreKeepTheSort() throws Exception {
		PullToRefreshListView list = open();
		tab.getRootView().findViewById(R.id.show_by_price).performClick();
		waitForRequests(GOODS, 2);
		reachEnd(list);
		waitForRequests(GOODS, 3);
		assertEquals("2", lastSent().get("pageNumber"));
		assertEquals("15,9,10,12,13,14,11", ids(list.getRefreshableView()));

		main.pause().resume();
		waitForRequests(GOODS, 4);
		assertEquals("1", lastSent().get("pageNumber"));
		// Twelve covers the two pages loaded, six each, so the resume reload brings back all seven
		// rows in price order.
		assertEquals("12", lastSent().get("pageCount"));
		assertEquals("15,9,10,12,13,14,11", ids(list.getRefreshableView()));

		pullDown(list);
		waitForRequests(GOODS, 5);
		assertEquals("12", lastSent().get("pageCount"));
		assertEquals("15,9,10,12,13,14,11", ids(list.getRefreshableView()));

		reachEnd(list);
		waitForRequests(GOODS, 6);
		assertEquals("没有更多数据", latestToast());
		assertEquals(7, rowCount(list));
	}
}
