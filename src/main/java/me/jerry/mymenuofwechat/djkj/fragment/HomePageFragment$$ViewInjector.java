/*
 * Binds the views of the home-page fragment's layout to its package-visible fields and later
 * clears them. inject looks up each id in source through the finder and casts the found view to
 * the field's type. reset sets the same eleven fields back to null. The fragment's
 * ButterKnife.inject and ButterKnife.reset calls bracket the time the fields hold views.
 */
package me.jerry.mymenuofwechat.djkj.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.jerry.mymenuofwechat.R;

public class HomePageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.jerry.mymenuofwechat.djkj.fragment.HomePageFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field description
    // is there for that error message, so each view must exist in the layout.
    view = finder.findRequiredView(source, R.id.ad_view, "field 'adView'");
    target.adView = (me.jerry.mymenuofwechat.widgets.ImageCycleView) view;
    view = finder.findRequiredView(source, R.id.good_layout, "field 'good_layout'");
    target.good_layout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_scroll, "field 'mainScroll'");
    target.mainScroll = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.home_img1, "field 'homeImg1'");
    target.homeImg1 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.home_img2, "field 'homeImg2'");
    target.homeImg2 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.home_img3, "field 'homeImg3'");
    target.homeImg3 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.home_img4, "field 'homeImg4'");
    target.homeImg4 = (android.widget.ImageButton) view;
    // home_img6 is bound before home_img5, but each lookup stands alone, so the order has no
    // effect.
    view = finder.findRequiredView(source, R.id.home_img6, "field 'homeImg6'");
    target.homeImg6 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.home_img5, "field 'homeImg5'");
    target.homeImg5 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.home_img7, "field 'homeImg7'");
    target.homeImg7 = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.area_name, "field 'area_name'");
    target.area_name = (android.widget.TextView) view;
  }

  public static void reset(me.jerry.mymenuofwechat.djkj.fragment.HomePageFragment target) {
    // Nulling the fields lets code that outlives the view check them for null.
    target.adView = null;
    target.good_layout = null;
    target.mainScroll = null;
    target.homeImg1 = null;
    target.homeImg2 = null;
    target.homeImg3 = null;
    target.homeImg4 = null;
    target.homeImg6 = null;
    target.homeImg5 = null;
    target.homeImg7 = null;
    target.area_name = null;
  }
}
