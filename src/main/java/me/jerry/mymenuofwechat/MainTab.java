/*
 * Lists the main screen's pages in pager order and creates the fragment for each one.
 */
package me.jerry.mymenuofwechat;

import android.support.v4.app.Fragment;

import me.jerry.mymenuofwechat.djkj.fragment.GroupPurchaseFragment;
import me.jerry.mymenuofwechat.djkj.fragment.HomePageFragment;
import me.jerry.mymenuofwechat.djkj.fragment.ShoppingCartFragment;

/**
 * @Description: 主页的三个标签：首页、团购、购物车
 */
public enum MainTab {
	HOME, GROUP_PURCHASE, SHOPPING_CART;

	/**
	 * Returns a new fragment on every call. SHOPPING_CART is served by the default branch.
	 */
	public Fragment getFragment() {
		switch (this) {
			case HOME:
				return new HomePageFragment();
			case GROUP_PURCHASE:
				return new GroupPurchaseFragment();
			default:
				return new ShoppingCartFragment();
		}
	}
}
