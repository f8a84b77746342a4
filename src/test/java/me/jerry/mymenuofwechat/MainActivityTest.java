/*
 * Tests the main screen shell: its three-page pager and tab group, page switches asked for through
 * EventBus FragmentEntity posts or tab clicks, and the buttons that open other screens. Each check
 * reads the pager's current item right after the post or click, so these switches are expected to
 * happen synchronously.
 */
package me.jerry.mymenuofwechat;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.event.EventBus;

import org.junit.Test;

import me.jerry.mymenuofwechat.djkj.activity.ActivityLogonActivity;
import me.jerry.mymenuofwechat.djkj.activity.OrderActivity;
import me.jerry.mymenuofwechat.djkj.activity.ReturnOrderActivity;
import me.jerry.mymenuofwechat.djkj.activity.SoActivity;
import me.jerry.mymenuofwechat.djkj.activity.UserActivity;
import me.jerry.mymenuofwechat.djkj.common.push.PushMessageActivity;
import me.jerry.mymenuofwechat.djkj.fragment.GroupPurchaseFragment;
import me.jerry.mymenuofwechat.djkj.fragment.HomePageFragment;
import me.jerry.mymenuofwechat.djkj.fragment.ShoppingCartFragment;
import me.jerry.mymenuofwechat.djkj.model.FragmentEntity;
import me.jerry.mymenuofwechat.jazzyViewPager.JazzyViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

	@Test
	public void showsTheThreeTabsAndFollowsTheScreensEvents() throws Exception {
		MainActivity main = launch(MainActivity.class);
		waitForRequests("/indexMessage/index.do", 1);
		JazzyViewPager pager = (JazzyViewPager) main.findViewById(R.id.main_pager);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(pager.findViewFromObject(0) instanceof HomePageFragment);
		assertTrue(pager.findViewFromObject(1) instanceof GroupPurchaseFragment);
		assertTrue(pager.findViewFromObject(2) instanceof ShoppingCartFragment);
		assertEquals(0, pager.getCurrentItem());

		FragmentEntity toCart = new FragmentEntity();
		toCart.setAnyString("2");
		// Posting "2" selects page 2, the cart, and checks its tab.
		EventBus.getDefault().post(toCart);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.id.tab_cart, tabs.getCheckedRadioButtonId());
		// the checked tab is told apart by its colour
		assertNotEquals(((RadioButton) main.findViewById(R.id.tab_home)).getCurrentTextColor(),
				((RadioButton) main.findViewById(R.id.tab_cart)).getCurrentTextColor());

		FragmentEntity toHome = new FragmentEntity();
		// The string is not the page index: "1" leads back to page 0, the home page.
		toHome.setAnyString("1");
		EventBus.getDefault().post(toHome);
		assertEquals(0, pager.getCurrentItem());

		main.findViewById(R.id.tab_group_purchase).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		MainActivity main = launch(MainActivity.class);
		// ids and screens are parallel arrays; each click's started intent must name the screen at
		// the same index.
		int[] ids = {R.id.open_search, R.id.open_login, R.id.open_orders, R.id.open_returns, R.id.open_user, R.id.open_messages};
		Class<?>[] screens = {SoActivity.class, ActivityLogonActivity.class, OrderActivity.class, ReturnOrderActivity.class,
				UserActivity.class, PushMessageActivity.class};
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), nextStartedClass(main));
		}
	}
}
