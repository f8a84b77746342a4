/*
 * Tests the home page fragment inside the main screen: home launches the main activity, waits for
 * the index request and returns pager page 0. The tests check what the index answer fills in, that
 * each category button opens the goods list with the right sort id and name, and that an index
 * answer delivered after the screen is destroyed goes through without an exception.
 */
package me.jerry.mymenuofwechat;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import me.jerry.mymenuofwechat.djkj.activity.GoodsShowActivity;
import me.jerry.mymenuofwechat.djkj.fragment.HomePageFragment;
import me.jerry.mymenuofwechat.jazzyViewPager.JazzyViewPager;
import util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomePageTest extends GoodsListTestBase {

	private HomePageFragment home() throws Exception {
		MainActivity main = launch(MainActivity.class);
		waitForRequests("/indexMessage/index.do", 1);
		return (HomePageFragment) ((JazzyViewPager) main.findViewById(R.id.main_pager)).findViewFromObject(0);
	}

	@Test
	public void showsTheIndexAndACategoryButtonOpensItsGoods() throws Exception {
		// The region name is stored before launch so it is in place when the page fills its area
		// label.
		SPUtils.put(context(), "bang_nong_region_name", "东村");
		HomePageFragment home = home();
		View page = home.getRootView();
		ViewPager carousel = (ViewPager) ((ViewGroup) page.findViewById(R.id.ad_view)).getChildAt(0);
		assertEquals(3, carousel.getAdapter().getCount());
		assertEquals(6, ((ViewGroup) page.findViewById(R.id.good_layout)).getChildCount());
		assertEquals("东村", ((TextView) page.findViewById(R.id.area_name)).getText().toString());

		// 饮料烟酒 (sort id 2) holds one ordinary good, 16; the group-buy tab asks for goods too
		page.findViewById(R.id.home_img4).performClick();
		GoodsShowActivity goods = (GoodsShowActivity) launchNext(home.getActivity());
		waitForRequests(GOODS, 2);
		assertEquals("饮料烟酒", ((TextView) goods.findViewById(R.id.select_doc_title)).getText().toString());
		assertEquals("16", ids(((PullToRefreshListView) goods.findViewById(R.id.group_purchase_list_view)).getRefreshableView()));
	}

	@Test
	public void anAnswerAfterThePageIsGoneIsDropped() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitForRequests("/indexMessage/index.do", 1);
		HomePageFragment home = (HomePageFragment) ((JazzyViewPager) main.get().findViewById(R.id.main_pager)).findViewFromObject(0);
		main.pause().resume(); // the next answer fills the tiles again
		main.pause().stop().destroy();
		// the index answer as it arrives when the screen has gone meanwhile
		Constructor<ResponseEntity> answer = ResponseEntity.class.getDeclaredConstructor(int.class, int.class, String.class);
		answer.setAccessible(true);
		// The fragment's private field back holds the callback the index request answers through;
		// calling it by hand delivers a response with no live screen, and the test passes if that
		// throws nothing.
		Field back = HomePageFragment.class.getDeclaredField("back");
		back.setAccessible(true);
		((AjaxCallBack) back.get(home)).callBack(answer.newInstance(0, 0, answerOf("/indexMessage/index.do")));
	}

	@Test
	public void eachCategoryButtonOpensTheMatchingSortOfTheAnswer() throws Exception {
		HomePageFragment home = home();
		int[] buttons = {R.id.home_img1, R.id.home_img2, R.id.home_img3, R.id.home_img4, R.id.home_img5, R.id.home_img6, R.id.home_img7};
		// the seed's sorts, ids 1 to 7: 食品饮料, 饮料烟酒, 副食粮油, 文体五金, 洗涤日化, 居家日用, 其他
		int[] sortIds = {1, 4, 6, 2, 3, 5, 7};
		String[] names = {"食品饮料", "文体五金", "居家日用", "饮料烟酒", "副食粮油", "洗涤日化", "其他"};
		for (int i = 0; i < buttons.length; i++) {
			home.getRootView().findViewById(buttons[i]).performClick();
			Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
			assertEquals(GoodsShowActivity.class.getName(), next.getComponent().getClassName());
			// The name is the assertion message, so a failure shows which button went wrong.
			assertEquals(names[i], sortIds[i], next.getIntExtra("goodsTypeId", 0));
			assertEquals(names[i], next.getStringExtra("goodsName"));
		}
	}
}
