/*
 * Robolectric tests of the product details screen and the cart it writes, using ShopTestBase
 * helpers to open details and to seed and read the stored cart. They check the shown fields and
 * the quantity stepper. They also check that cart lines are replaced or appended, and that
 * group-buy and ordinary products are never mixed in one cart.
 */
package me.jerry.mymenuofwechat;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.jerry.mymenuofwechat.djkj.activity.GoodsShowActivity;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoodsDetailsActivityTest extends ShopTestBase {

	/**
	 * The first child of num_control is taken as the counter; its children 0, 1 and 2 are minus,
	 * count and plus, the order in which AddAndSubView adds them.
	 */
	private static ViewGroup stepper(Activity details) {
		return (ViewGroup) ((ViewGroup) details.findViewById(R.id.num_control)).getChildAt(0);
	}

	private static String quantity(Activity details) {
		return ((TextView) stepper(details).getChildAt(1)).getText().toString();
	}

	@Test
	public void aListRowShowsTheProductAndAddsTheChosenQuantity() throws Exception {
		GoodsShowActivity list = launch(GoodsShowActivity.class,
				new Intent(context(), GoodsShowActivity.class).putExtra("goodsTypeId", 1));
		waitForRequests("/phone/product/index.do", 1);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.group_purchase_list_view)).getRefreshableView();
		Goods goods = (Goods) adapterOf(rows).getItem(0);
		assertEquals(1, goods.getId());
		clickRow(rows, 0);
		Activity details = launchNext(list);

		assertEquals("奥利奥饼干", text(details, R.id.title_id));
		assertEquals("自营", text(details, R.id.range));
		assertEquals("自营价： 12.50", text(details, R.id.percent_price));
		assertEquals("原价： 15.00", text(details, R.id.original_price));
		assertEquals("1", quantity(details));
		// The count opens at 1; plus, plus, minus then gives 1 + 1 + 1 - 1 = 2.
		stepper(details).getChildAt(2).performClick();
		stepper(details).getChildAt(2).performClick();
		stepper(details).getChildAt(0).performClick();
		assertEquals("2", quantity(details));

		assertEquals(Collections.singletonList("2"), postedBy(details.findViewById(R.id.add_shopping)));
		assertTrue(details.isFinishing());
		// One line with quantity 2 and total 2 × 12.50 = 25.0, in a cart tagged n_g.
		List<ShoppingEntity> cart = cartLines();
		assertEquals(1, cart.size());
		assertEquals("1", cart.get(0).getId());
		assertEquals("2", cart.get(0).getNum());
		assertEquals("25.0", cart.get(0).getTotalPrice());
		assertEquals("n_g", cartType());
	}

	@Test
	public void aProductInTheCartGetsItsQuantityReplacedAnotherIsAppended() throws Exception {
		storeCart("n_g", line(1, 3, false));
		Activity details = details(1);
		// A product already in the cart opens with its stored quantity, 3; one minus then gives 2.
		assertEquals("3", quantity(details));
		stepper(details).getChildAt(0).performClick();
		details.findViewById(R.id.add_shopping).performClick();
		// The existing line is replaced, not duplicated, and its total is recomputed as 2 × 12.50.
		assertEquals(1, cartLines().size());
		assertEquals("2", cartLines().get(0).getNum());
		assertEquals("25.0", cartLines().get(0).getTotalPrice());

		details(2).findViewById(R.id.add_shopping).performClick();
		List<ShoppingEntity> cart = cartLines();
		// A new product is appended after the existing lines with the default quantity of 1.
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(cart.get(0).getId(), cart.get(1).getId()));
		assertEquals("1", cart.get(1).getNum());
		assertEquals("4.5", cart.get(1).getTotalPrice());
	}

	@Test
	public void groupBuyAndOrdinaryGoodsAreNotMixed() throws Exception {
		storeCart("n_g"); // an emptied cart keeps its old tag: the next product sets it afresh
		Activity groupBuy = details(9);
		assertEquals("团购", text(groupBuy, R.id.range));
		groupBuy.findViewById(R.id.add_shopping).performClick();
		assertEquals("g", cartType());

		// Snapshot of the stored cart, compared after the refused add to show it was left
		// unchanged.
		String stored = cart();
		Activity ordinary = details(1);
		ordinary.findViewById(R.id.add_shopping).performClick();
		assertEquals("购物车中有团购商品", latestToast());
		assertEquals(stored, cart());
		// A refused add keeps the screen open; the go-shopping button then closes it.
		assertFalse(ordinary.isFinishing());
		assertEquals(Collections.singletonList("2"), postedBy(ordinary.findViewById(R.id.go_shopping)));
		assertTrue(ordinary.isFinishing());

		// The reverse case: an ordinary line blocks a group-buy product, and the tag stays n_g.
		storeCart("n_g", line(1, 1, false));
		stored = cart();
		details(9).findViewById(R.id.add_shopping).performClick();
		assertEquals("购物车中有非团购商品", latestToast());
		assertEquals(stored, cart());
		assertEquals("n_g", cartType());
	}
}
