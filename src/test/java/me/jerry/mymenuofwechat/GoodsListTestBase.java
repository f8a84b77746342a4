package me.jerry.mymenuofwechat;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import me.jerry.mymenuofwechat.djkj.model.Goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the goods list tests share: the goods path, the rows shown, the sort buttons. */
abstract class GoodsListTestBase extends AppTestBase {
	static final String GOODS = "/phone/product/index.do";

	/** The ids of the goods a list shows, in order, e.g. "6,7,3". */
	static String ids(ListView list) {
		ListAdapter adapter = adapterOf(list);
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.append(i == 0 ? "" : ",").append(((Goods) adapter.getItem(i)).getId());
		}
		return ids.toString();
	}

	Map<String, String> lastSent() {
		return lastRequestTo(GOODS).params;
	}

	/**
	 * Clicks price twice, then sales twice: each click asks for page 1 in the next order ("1" high
	 * first, then "0"), clears the other key, shows the rows in that order and the matching arrow.
	 */
	void clickSortsAndCheck(View screen, String... rows) throws Exception {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.group_purchase_list_view)).getRefreshableView();
		int answers = requestsTo(GOODS).size();
		for (int i = 0; i < 4; i++) {
			TextView button = (TextView) screen.findViewById(i < 2 ? R.id.show_by_price : R.id.show_by_sale_num);
			button.performClick();
			waitForRequests(GOODS, ++answers);
			Map<String, String> sent = lastSent();
			assertEquals(i % 2 == 0 ? "1" : "0", sent.get(i < 2 ? "priceSort" : "salesVolumeSort"));
			assertEquals("", sent.get(i < 2 ? "salesVolumeSort" : "priceSort"));
			assertEquals("1", sent.get("pageNumber"));
			assertEquals(rows[i], ids(list));
			int arrow = shadowOf(button.getCompoundDrawables()[2]).getCreatedFromResId();
			assertEquals("arrow after click " + (i + 1), i % 2 == 0 ? R.drawable.down : R.drawable.up, arrow);
		}
	}
}
