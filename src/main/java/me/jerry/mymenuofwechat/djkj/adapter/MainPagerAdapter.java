/*
 * Supplies fragments for the main pager from an array of MainTab, one page per tab. Each fragment
 * handed to the pager is also recorded in the JazzyViewPager under its position.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import me.jerry.mymenuofwechat.MainTab;
import me.jerry.mymenuofwechat.jazzyViewPager.JazzyViewPager;

public class MainPagerAdapter extends FragmentPagerAdapter {
	private MainTab mTabs[];
	private JazzyViewPager mJazzyViewPager;

	public MainPagerAdapter(FragmentManager fm, MainTab[] tabs, JazzyViewPager jazzyViewPager) {
		super(fm);
		mTabs = tabs;
		this.mJazzyViewPager = jazzyViewPager;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
		// the recording happens when a page is first created.
		Fragment fragment = mTabs[position].getFragment();
		mJazzyViewPager.setObjectForPosition(fragment, position);
		return fragment;
	}

	@Override
	public int getCount() {
		return mTabs.length;
	}

}
