package me.jerry.mymenuofwechat;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import me.jerry.mymenuofwechat.djkj.activity.GoodsDetailsActivity;
import me.jerry.mymenuofwechat.djkj.activity.SoActivity;
import me.jerry.mymenuofwechat.djkj.model.Goods;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SoTest extends GoodsListTestBase {

	/** Types the text, checks it is the one suggestion, and chooses it. */
	private void search(SoActivity so, String text, int answers) throws Exception {
		((EditText) so.findViewById(R.id.so_text)).setText(text);
		shadowOf(getMainLooper()).idle();
		ListView suggestions = (ListView) so.findViewById(R.id.mListView);
		assertEquals(1, suggestions.getAdapter().getCount());
		assertEquals(text, ((Map<?, ?>) suggestions.getAdapter().getItem(0)).get("text"));
		clickRow(suggestions, 0);
		waitForRequests(GOODS, answers);
		assertEquals(text, lastSent().get("productName"));
	}

	/** A finger's tap near the top of the view, sent through the window as Android does. */
	private static void tap(View view) {
		shadowOf(getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + 10;
		long now = SystemClock.uptimeMillis();
		View window = view.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static ListView results(SoActivity so) {
		return (ListView) so.findViewById(R.id.article_list_view);
	}

	@Test
	public void aChosenSuggestionListsTheMatchingGoodsAndARowOpensItsDetails() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.open_search).performClick();
		SoActivity so = (SoActivity) launchNext(main);
		search(so, "饼", requestsTo(GOODS).size() + 1);
		assertEquals("1,4", ids(results(so)));
		assertEquals(View.GONE, so.findViewById(R.id.no_search_data).getVisibility());

		clickRow(results(so), 1);
		Intent next = shadowOf(so).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, ((Goods) next.getSerializableExtra("goods")).getId());
		assertTrue(so.isFinishing());
	}

	@Test
	public void platformGoodsAreRefusedGroupBuyOnesOpenAndNoMatchShowsNoResult() throws Exception {
		SoActivity so = launch(SoActivity.class);
		search(so, "鸡蛋", 1);
		assertEquals("8", ids(results(so)));
		clickRow(results(so), 0);
		assertEquals("抱歉，目前没有平台商品信息", latestToast());
		assertNull(shadowOf(so).getNextStartedActivity());
		assertFalse(so.isFinishing());

		search(so, "没有这种", 2);
		assertEquals(View.VISIBLE, so.findViewById(R.id.no_search_data).getVisibility());
		// a tap on the "no result" page must not reach the earlier result under it
		int toasts = ShadowToast.shownToastCount();
		tap(so.findViewById(R.id.no_search_data));
		assertEquals(toasts, ShadowToast.shownToastCount());

		// 金龙鱼调和油: belonging 0 too, but a group-buy good
		search(so, "调和油", 3);
		assertEquals(View.GONE, so.findViewById(R.id.no_search_data).getVisibility());
		clickRow(results(so), 0);
		assertEquals(GoodsDetailsActivity.class.getName(), nextStartedClass(so));
	}
}
