/*
 * Binds four views of the group-purchase layout to fields of a GroupPurchaseFragment, and clears
 * those fields again. inject looks up each view by its layout id in the given source, casts it and
 * stores it. reset sets the same four fields to null.
 */
package me.jerry.mymenuofwechat.djkj.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import me.jerry.mymenuofwechat.R;

public class GroupPurchaseFragment$$ViewInjector {
  /**
   * Each description string names the field, so a failed lookup can report which field had no
   * view; every cast assumes the layout uses that widget type.
   */
  public static void inject(ButterKnife.Finder finder, final me.jerry.mymenuofwechat.djkj.fragment.GroupPurchaseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_doc_title, "field 'selectDocTitle'");
    target.selectDocTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_purchase_list_view, "field 'prListView'");
    target.prListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.show_by_price, "field 'show_by_price'");
    target.show_by_price = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.show_by_sale_num, "field 'show_by_sale_num'");
    target.show_by_sale_num = (RadioButton) view;
  }

  public static void reset(me.jerry.mymenuofwechat.djkj.fragment.GroupPurchaseFragment target) {
    target.selectDocTitle = null;
    target.prListView = null;
    target.show_by_price = null;
    target.show_by_sale_num = null;
  }
}
