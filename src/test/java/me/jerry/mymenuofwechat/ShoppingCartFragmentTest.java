package me.jerry.mymenuofwechat;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import me.jerry.mymenuofwechat.djkj.activity.ActivityLogonActivity;
import me.jerry.mymenuofwechat.djkj.activity.PayMethodActivity;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;
import me.jerry.mymenuofwechat.jazzyViewPager.JazzyViewPager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingCartFragmentTest extends ShopTestBase {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private View cart;
	private ListView rows;

	/** The launcher with a cart of 2 x 12.50 and 1 x 4.50 stored by the details screen. */
	private void openCart() throws Exception {
		storeCart("n_g", line(1, 2, false), line(2, 1, false));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		cart = ((Fragment) ((JazzyViewPager) main.findViewById(R.id.main_pager))
				.findViewFromObject(2)).getView();
		rows = (ListView) cart.findViewById(R.id.goods_list_view);
	}

	private View row(int position) {
		return adapterOf(rows).getView(position, null, rows);
	}

	private String total() {
		return text(cart, R.id.drug_shopping);
	}

	@Test
	public void listsTheStoredGoodsCheckedAndPaysForThem() throws Exception {
		openCart();
		ListAdapter adapter = adapterOf(rows);
		assertEquals(2, adapter.getCount());
		assertTrue(((ShoppingEntity) adapter.getItem(0)).isChecked() && ((ShoppingEntity) adapter.getItem(1)).isChecked());
		assertEquals("总价： ￥29.5", total());

		logIn();
		cart.findViewById(R.id.shopping_payfor_btn).performClick();
		assertEquals(PayMethodActivity.class.getName(), nextStartedClass(main));
		assertEquals(2, cartLines().size());
		assertTrue(cartLines().get(0).isChecked() && cartLines().get(1).isChecked());

		controller.pause().resume(); // back from the pay screen: the total is shown again
		assertEquals("总价： ￥29.5", total());
	}

	@Test
	public void theTotalFollowsTheCheckedGoods() throws Exception {
		openCart();
		logIn();
		((CheckBox) cart.findViewById(R.id.select_all)).setChecked(false);
		assertEquals("总价： ￥0.0", total());
		cart.findViewById(R.id.shopping_payfor_btn).performClick();
		assertEquals("请选择购买的商品", latestToast());
		assertNull(nextStartedClass(main));

		((CheckBox) row(1).findViewById(R.id.shopping_checkBox)).setChecked(true);
		assertEquals("总价： ￥4.5", total());
	}

	@Test
	public void editModeChangesQuantitiesAndDeletes() throws Exception {
		openCart();
		cart.findViewById(R.id.shopping_cart_edit).performClick();
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.shopping_delet).getVisibility());
		row(0).findViewById(R.id.cart_item_inc).performClick();
		assertEquals("3", text(row(0), R.id.shopping_num));
		assertEquals("总价： ￥42.0", total());
		row(0).findViewById(R.id.cart_item_dec).performClick();
		assertEquals("总价： ￥29.5", total());

		row(0).findViewById(R.id.shopping_delet).performClick();
		assertEquals(1, adapterOf(rows).getCount());
		assertEquals("总价： ￥4.5", total());
		assertEquals(1, cartLines().size());
		assertEquals("2", cartLines().get(0).getId());

		row(0).findViewById(R.id.cart_item_dec).performClick();
		row(0).findViewById(R.id.cart_item_dec).performClick(); // not below 0
		assertEquals("0", ((ShoppingEntity) adapterOf(rows).getItem(0)).getNum());
		assertEquals("总价： ￥0.0", total());
	}

	@Test
	public void payWithoutAUserAsksToLogInAndGoShoppingShowsHome() throws Exception {
		openCart();
		cart.findViewById(R.id.shopping_payfor_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(ActivityLogonActivity.class.getName(), nextStartedClass(main));

		JazzyViewPager pager = (JazzyViewPager) main.findViewById(R.id.main_pager);
		pager.setCurrentItem(2);
		cart.findViewById(R.id.gono_shopping).performClick();
		assertEquals(0, pager.getCurrentItem());
	}
}
