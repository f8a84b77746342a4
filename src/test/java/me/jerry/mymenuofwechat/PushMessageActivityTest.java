/*
 * Tests the push message list. The first page is fetched from INDEX with the user's id, and unread
 * messages show a visible red point. Tapping a row opens the detail screen; for an unread message
 * this also posts READ with its id. The tests also cover paging to the end and recovery from
 * failed requests. open() logs in, launches, waits for the first page and only then looks up the
 * list, so the screen and list fields are set only after it runs.
 */
package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import me.jerry.mymenuofwechat.djkj.common.push.PushMessageActivity;

import static org.junit.Assert.assertEquals;

public class PushMessageActivityTest extends AppTestBase {
	private static final String INDEX = "/pushMessagePhone/index.do";
	private static final String READ = "/pushMessagePhone/updateStateOfPush.do";
	private PushMessageActivity screen;
	private PullToRefreshListView list;

	private void open() throws Exception {
		logIn();
		screen = launch(PushMessageActivity.class);
		waitForRequests(INDEX, 1);
		list = (PullToRefreshListView) screen.findViewById(R.id.push_list_view);
	}

	/** The red point of a row as the list's adapter draws it. */
	private int redPoint(int row) {
		ListView rows = list.getRefreshableView();
		// A null convertView makes the adapter build a new row on each call, so the result
		// reflects the current data and not a recycled view.
		return adapterOf(rows).getView(row, null, rows).findViewById(R.id.red_point).getVisibility();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void marksUnreadMessagesAndOpeningOneShowsItAndMarksItRead() throws Exception {
		open();
		assertEquals("1", lastRequestTo(INDEX).params.get("userId"));
		assertEquals(6, rowCount(list)); // 7, 6, 5, 4, 3, 2; 7, 5 and 3 unread
		// Expected per row, newest first: messages 7, 5 and 3 are unread.
		int[] points = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
		for (int row = 0; row < 6; row++) {
			assertEquals("row " + row, points[row], redPoint(row));
		}

		// Row 1 is message 6.
		clickRow(list.getRefreshableView(), 1); // already read: only opens it
		assertEquals("推送时间：2016-05-07 09:00:00", text(launchNext(screen), R.id.push_time));
		clickRow(list.getRefreshableView(), 0);
		Activity detail = launchNext(screen);
		assertEquals("订单待支付", text(detail, R.id.push_title));
		assertEquals("推送时间：2016-05-09 17:05:00", text(detail, R.id.push_time));
		assertEquals("订单SO20160509170000009尚未支付。", text(detail, R.id.push_content));
		waitForRequests(READ, 1);
		// Exactly one READ request: opening the already-read row sent none.
		assertEquals(1, requestsTo(READ).size());
		assertEquals("7", lastRequestTo(READ).params.get("pmId"));

		// The refresh reloads page 1: message 7 is now read, message 5 still unread.
		pullDown(list);
		waitForRequests(INDEX, 2);
		assertEquals(View.GONE, redPoint(0));
		assertEquals(View.VISIBLE, redPoint(2));
	}

	@Test
	public void failedRequestsEndTheRefreshAndTheLoadMoreAndTheFooterOpensNothing() throws Exception {
		logIn();
		// With the server stopped before launch, the first page gets no answer.
		server.stop(); // the first page fails
		screen = launch(PushMessageActivity.class);
		waitForAnswer();
		list = (PullToRefreshListView) screen.findViewById(R.id.push_list_view);
		// A failed pull down comes first, then an answered one counted as the first INDEX request;
		// the load more fails once and is then asked again, adding the seventh row.
		pullDownFails(list);
		pullDownAnswered(list, INDEX, 1); // a refresh shows what the first page could not
		assertEquals(6, rowCount(list));
		loadMoreFailsThenAsksAgain(list, screen, INDEX, 2);
		assertEquals(7, rowCount(list));
	}

	@Test
	public void loadsMoreUntilThereIsNoMore() throws Exception {
		open();
		reachEnd(list);
		waitForRequests(INDEX, 2);
		// Reaching the end asks for page 2, which adds one row.
		assertEquals("2", lastRequestTo(INDEX).params.get("pageNumber"));
		assertEquals(7, rowCount(list));
		reachEnd(list);
		waitForRequests(INDEX, 3);
		// Page 3 brings nothing: a toast appears and the row count stays 7.
		assertEquals("没有更多数据", latestToast());
		assertEquals(7, rowCount(list));
	}
}
