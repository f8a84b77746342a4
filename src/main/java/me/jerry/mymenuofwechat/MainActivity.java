/*
 * Hosts a three-page pager and a RadioGroup of bottom tabs and keeps them in step both ways:
 * swiping checks the matching tab, and checking a tab moves the pager. Other screens switch tabs
 * by posting a FragmentEntity on the default EventBus, which this Activity joins in init and
 * leaves in onDestroy. The click handler opens one other screen per button id.
 */
package me.jerry.mymenuofwechat;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.view.listener.OnClick;

import me.jerry.mymenuofwechat.djkj.activity.ActivityLogonActivity;
import me.jerry.mymenuofwechat.djkj.activity.BaseActivity;
import me.jerry.mymenuofwechat.djkj.activity.OrderActivity;
import me.jerry.mymenuofwechat.djkj.activity.ReturnOrderActivity;
import me.jerry.mymenuofwechat.djkj.activity.SoActivity;
import me.jerry.mymenuofwechat.djkj.activity.UserActivity;
import me.jerry.mymenuofwechat.djkj.adapter.MainPagerAdapter;
import me.jerry.mymenuofwechat.djkj.common.push.PushMessageActivity;
import me.jerry.mymenuofwechat.djkj.model.FragmentEntity;
import me.jerry.mymenuofwechat.jazzyViewPager.JazzyViewPager;

/**
 * @Description: 主页面，首页、团购、购物车三个标签
 */
@InjectLayer(R.layout.activity_main)
public class MainActivity extends BaseActivity {
	/**
	 * Tab ids in page order. Index i here must match MainTab.values()[i] given to the adapter,
	 * since both listeners convert between page position and tab id through this array.
	 */
	private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_group_purchase, R.id.tab_cart};
	private JazzyViewPager mainPager;
	private RadioGroup mainTabGroup;
	private EventBus eventBus = EventBus.getDefault();

	@InjectInit
	private void init() {
		eventBus.register(this);
		mainPager = (JazzyViewPager) findViewById(R.id.main_pager);
		mainTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		// The adapter gets one page per MainTab constant, plus the pager itself.
		mainPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), MainTab.values(), mainPager));
		// A limit of length - 1 = 2 keeps all three pages alive, so switching tabs does not tear
		// pages down and rebuild them.
		mainPager.setOffscreenPageLimit(TAB_IDS.length - 1);
		//页面与底部标签保持一致
		mainPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking the tab fires the checked-change listener below, which asks the pager
				// for the page it already shows.
				mainTabGroup.check(TAB_IDS[position]);
			}
		});
		mainTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A linear scan maps the checked id back to its page index. An id not in TAB_IDS
				// leaves the pager where it is.
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						mainPager.setCurrentItem(i);
					}
				}
			}
		});
		// Checking home here goes through the listener above and puts the pager on page 0.
		mainTabGroup.check(R.id.tab_home);
	}

	@InjectMethod(@InjectListener(ids = {R.id.open_search, R.id.open_login, R.id.open_orders, R.id.open_returns,
			R.id.open_user, R.id.open_messages}, listeners = OnClick.class))
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.open_search:
				startActivity(new Intent(this, SoActivity.class));
				break;
			case R.id.open_login:
				startActivity(new Intent(this, ActivityLogonActivity.class));
				break;
			case R.id.open_orders:
				startActivity(new Intent(this, OrderActivity.class));
				break;
			case R.id.open_returns:
				startActivity(new Intent(this, ReturnOrderActivity.class));
				break;
			case R.id.open_user:
				startActivity(new Intent(this, UserActivity.class));
				break;
			case R.id.open_messages:
				startActivity(new Intent(this, PushMessageActivity.class));
				break;
			default:
				break;
		}
	}

	//其他页面发来的切换消息："1" 首页，"2" 购物车
	public void onEventMainThread(FragmentEntity entity) {
		// Any other value, null included, changes nothing. A check here moves the pager through
		// the checked-change listener.
		if ("1".equals(entity.getAnyString())) {
			mainTabGroup.check(R.id.tab_home);
		} else if ("2".equals(entity.getAnyString())) {
			mainTabGroup.check(R.id.tab_cart);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in init, so the bus keeps no reference to this Activity once
		// it is destroyed.
		eventBus.unregister(this);
	}
}
