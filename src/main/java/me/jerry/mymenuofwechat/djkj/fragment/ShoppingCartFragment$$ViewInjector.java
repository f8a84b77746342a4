/*
 * Binds the shopping cart fragment's view fields and later clears them. inject looks up each
 * required view by its id in source and casts it to the field's widget type; the quoted string
 * names the field in the error raised when a view is missing. reset sets the same seven fields
 * back to null.
 */
package me.jerry.mymenuofwechat.djkj.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.jerry.mymenuofwechat.R;

public class ShoppingCartFragment$$ViewInjector {
  /**
   * The casts must match the widget types in the layout, or a ClassCastException is thrown here.
   */
  public static void inject(ButterKnife.Finder finder, final ShoppingCartFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_list_view, "field 'listView'");
    target.listView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.cancel_edit, "field 'cancel_edit'");
    target.cancel_edit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.shopping_cart_edit, "field 'shoppingCartEdit'");
    target.shoppingCartEdit = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.select_all, "field 'select_all'");
    target.select_all = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.drug_shopping, "field 'drug_shopping'");
    target.drug_shopping = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.gono_shopping, "field 'gono_shopping'");
    target.gono_shopping = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.shopping_payfor_btn, "field 'shopping_payfor_btn'");
    target.shopping_payfor_btn = (android.widget.TextView) view;
  }

  /**
   * Nulling these drops the fragment's references to views that are being destroyed.
   */
  public static void reset(ShoppingCartFragment target) {
    target.listView = null;
    target.cancel_edit = null;
    target.shoppingCartEdit = null;
    target.select_all = null;
    target.drug_shopping = null;
    target.gono_shopping = null;
    target.shopping_payfor_btn = null;
  }
}
