/*
 * Binds the five views that ReturnOrderListActiviry uses by their ids into its fields through
 * ButterKnife's Finder, casting each one to the field's type, and nulls them all again in reset.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.jerry.mymenuofwechat.R;

public class ReturnOrderListActiviry$$ViewInjector {
  /**
   * Called through ButterKnife.inject(this) after setContentView. findRequiredView passes the
   * quoted field name to use if the id is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final me.jerry.mymenuofwechat.djkj.activity.ReturnOrderListActiviry target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.shopping_cart_edit, "field 'shoppingCartEdit'");
    target.shoppingCartEdit = (Button) view;
    view = finder.findRequiredView(source, R.id.select_all, "field 'select_all'");
    target.select_all = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.drug_shopping, "field 'drug_shopping'");
    target.drug_shopping = (TextView) view;
    view = finder.findRequiredView(source, R.id.shopping_payfor_btn, "field 'shopping_payfor_btn'");
    target.shopping_payfor_btn = (TextView) view;
  }

  /**
   * Called through ButterKnife.reset(this) in onDestroy, after which these views can no longer be
   * used.
   */
  public static void reset(me.jerry.mymenuofwechat.djkj.activity.ReturnOrderListActiviry target) {
    target.listView = null;
    target.shoppingCartEdit = null;
    target.select_all = null;
    target.drug_shopping = null;
    target.shopping_payfor_btn = null;
  }
}
