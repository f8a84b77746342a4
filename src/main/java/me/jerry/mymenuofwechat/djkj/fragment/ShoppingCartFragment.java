/*
 * Shows the shopping cart that is stored as a JSON list in shared preferences. It lets the user
 * select items, change quantities, delete items and go on to payment. show reads and parses the
 * list, builds the adapter and registers sumObser. After that, every notifyDataSetChanged makes
 * the observer rebuild the checked-item buffers and the total label. Clicks and check changes from
 * the list rows reach onClick and onCheckedChanged through the row's Integer position tag.
 * Deletions and the checkout step write the list back to preferences.
 */
package me.jerry.mymenuofwechat.djkj.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.event.EventBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.activity.ActivityLogonActivity;
import me.jerry.mymenuofwechat.djkj.activity.PayMethodActivity;
import me.jerry.mymenuofwechat.djkj.adapter.ShoppingListAdapter;
import me.jerry.mymenuofwechat.djkj.model.FragmentEntity;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;

import util.Action;
import util.SPUtils;
import util.T;

/**
 * 购物车
 */
public class ShoppingCartFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public View getRootView() {
        return mRootView;
    }

    @InjectView(R.id.goods_list_view)
    ListView listView;
    private String shoppingString;
    private View mRootView;
    private EventBus eventBus = EventBus.getDefault();
    @InjectView(R.id.cancel_edit)
    TextView cancel_edit;
    @InjectView(R.id.shopping_cart_edit)
    Button shoppingCartEdit;
    @InjectView(R.id.select_all)
    CheckBox select_all;
    @InjectView(R.id.drug_shopping)
    TextView drug_shopping;
    @InjectView(R.id.gono_shopping)
    TextView gono_shopping;
    @InjectView(R.id.shopping_payfor_btn)
    TextView shopping_payfor_btn;
    private boolean isEditMode = false;
    private StringBuffer singlePriceString;//单个商品单价
    private StringBuffer singlePriceSumString;//N个商品合并后的总金额
    private StringBuffer singleNumString;//记录单个商品数量
    private StringBuffer singleShoppingId;//记录商品ID

    /**
     * Rebuilt on each show, so it is null until the first onResume.
     */
    public ShoppingListAdapter shoppingListAdapter = null;

    /**
     * Total of count times price over the checked items, recomputed by sumObser; zero blocks
     * checkout.
     */
    private float sum = 0f;

    /**
     * Parsed from preferences in show; it can be null when nothing is stored, which the null
     * checks guard.
     */
    private List<ShoppingEntity> shoppingEntities = null;
    /**
     * Registered on the adapter in show, so every notifyDataSetChanged recomputes the total.
     */
    private DataSetObserver sumObser = new DataSetObserver() {
        @Override
        public void onChanged() {
            sum = 0;
            if (shoppingEntities != null) {
                singlePriceString = new StringBuffer();//每次都将缓存单个总价格和数量清零或置空，不然会拼接起来
                singlePriceSumString = new StringBuffer();
                singleNumString = new StringBuffer();
                singleShoppingId = new StringBuffer();
                for (ShoppingEntity item : shoppingEntities) {

                    if (item.isChecked()) {
                        // A non-numeric num or price throws NumberFormatException here.
                        int count = Integer.parseInt(item.getNum());
                        float price = Float.parseFloat(item.getPrice());
                        singlePriceString.append(item.getPrice()).append(",");
                        singleNumString.append(item.getNum()).append(",");
                        // This is appended before setTotalPrice below runs, so it records the
                        // total stored by the previous pass.
                        singlePriceSumString.append(item.getTotalPrice()).append(",");
                        singleShoppingId.append(item.getId()).append(",");
                        // For num "2" and price "3.5", count * price is 7.0: sum grows by 7.0 and
                        // totalPrice becomes "7.0".
                        sum = sum + count * price;
                        item.setTotalPrice(String.valueOf(count * price));
                    }
                }
            }
            // The float is concatenated with its default formatting, so 7 shows as "￥7.0".
            drug_shopping.setText(Html.fromHtml("总价：" + "<font color=\"#FB5858\"> ￥" + sum));
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        // The fields must be bound before the listeners are set on them below.
        ButterKnife.inject(this, mRootView);
        select_all.setOnCheckedChangeListener(this);
        shoppingCartEdit.setOnClickListener(this);
        shopping_payfor_btn.setOnClickListener(this);
        gono_shopping.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        show();
        unSelectedShoppingEntities = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.shopping_cart_edit:
                isEditMode = !isEditMode;
                if (isEditMode) {
                    shoppingCartEdit.setText("完成");
                    shopping_payfor_btn.setClickable(false);
                } else {
                    shoppingCartEdit.setText("编辑");
                    shopping_payfor_btn.setClickable(true);
                }
                // Editing always ends with every item checked: setChecked(true) fires
                // onCheckedChanged if the box was off.
                shoppingListAdapter.switchEditMode();
                select_all.setChecked(true);
                break;
            case R.id.shopping_payfor_btn:
                String savedPassword = SPUtils.get(getActivity(), Action.BANG_NONG_USER_PASSWORD, "").toString().trim();
                String savedPhone = SPUtils.get(getActivity(), Action.BANG_NONG_USER_PHONE, "").toString().trim();
                // sum is exactly 0 when no item is checked or every checked quantity is zero.
                if (0f!=sum){
                    if ("".equals(savedPhone) || "".equals(savedPassword)) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("提示消息");
                        alertDialog.setMessage("检测到你未登录，去登录？");
                        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), ActivityLogonActivity.class));
                            }
                        });
                        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        // Leaves the switch, and control goes on to the tag check below.
                        break;
                    }
                    // The whole list, with the checked flags and the totals set by sumObser, is
                    // saved before PayMethodActivity starts.
                    String newShoppingString = JSON.toJSONString(shoppingEntities);
                    saveShoppingCar(newShoppingString);
                    startActivity(new Intent(getActivity(), PayMethodActivity.class));
                }else {
                    T.show(getActivity(),"请选择购买的商品",1000);
                }


                break;
            case R.id.gono_shopping:
                FragmentEntity fragmentEntity = new FragmentEntity();
                // Posted on the default EventBus with the value "1".
                fragmentEntity.setAnyString("1");
                eventBus.post(fragmentEntity);
                break;
            default:
                break;
        }
        // List row buttons carry their position as an Integer tag; views without one stop here.
        final Object tag = view.getTag();
        if (tag == null || !(tag instanceof Integer)) return;
        final int position = (Integer) tag;

        final ShoppingEntity item = shoppingEntities.get(position);
        int count = Integer.parseInt(item.getNum());

        switch (id) {
            case R.id.cart_item_inc:
                count++;
                break;
            case R.id.cart_item_dec:
                count--;
                break;
            // The item is removed and saved, and the count check below then refreshes the list.
            case R.id.shopping_delet:
                deleteProduct(position);
                break;
            default:
                break;
        }
        // Decrementing from 0 is ignored: a quantity below zero is neither stored nor shown.
        if (count >= 0) {
            item.setNum(String.valueOf(count));
            shoppingListAdapter.notifyDataSetChanged();
        }
    }

    //删除商品
    public void deleteProduct(int position) {
        // Removes by index, so the positions in the row tags must match the list order.
        shoppingEntities.remove(position);
        String newShoppingString = JSON.toJSONString(shoppingEntities);
        saveShoppingCar(newShoppingString);
    }

    public void saveShoppingCar(String shoppingString) {
        // An empty list is stored as an empty string, which show parses back to a null list.
        if ("".equals(shoppingString) || (("[]").equals(shoppingString))) {
            SPUtils.put(getActivity(), Action.BANG_NONG_SHANG_CHENG_SHOPPING, "");
        } else {
            SPUtils.put(getActivity(), Action.BANG_NONG_SHANG_CHENG_SHOPPING, shoppingString);
        }
    }


    private List<ShoppingEntity> unSelectedShoppingEntities;//未选中的 集合

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Guards against check events that arrive before show has parsed a list.
        if (shoppingEntities == null) return;
        if (buttonView.getId() == R.id.select_all) {
            // select_all's own state decides the branch, whichever way it changed.
            if (select_all.isChecked()) {//全选
                for (ShoppingEntity entity : shoppingEntities) {
                    entity.setChecked(true);//都选中
                }
                shoppingListAdapter.notifyDataSetChanged();
                if (isEditMode) {
                } else {

                }
            } else {//取消全选
                for (ShoppingEntity entity : shoppingEntities) {
                    entity.setChecked(false);//都 取消选中
                }
            }
        } else {
            // The tag of a row checkbox gives its position in shoppingEntities.
            final Object tag = buttonView.getTag();
            if (tag != null && tag instanceof Integer) {
                final int position = (Integer) tag;
                ShoppingEntity shoppingEntity = shoppingEntities.get(position);
                shoppingEntity.setChecked(isChecked);
            }
        }
        // Triggers sumObser, so the total follows every change to the selection.
        shoppingListAdapter.notifyDataSetChanged();
    }

    public void show() {

        // An empty value makes Gson return null, which leaves shoppingEntities null.
        shoppingString = SPUtils.get(getActivity(), Action.BANG_NONG_SHANG_CHENG_SHOPPING, "").toString().trim();
        Type listType = new TypeToken<ArrayList<ShoppingEntity>>() {
        }.getType();
        Gson gson = new Gson();
        shoppingEntities = gson.fromJson(shoppingString, listType);
        // A new adapter is built on each resume, so the observer is registered on each new one.
        shoppingListAdapter = new ShoppingListAdapter(getActivity(), shoppingEntities);
        // The row checkboxes and count buttons report back to this fragment's listeners.
        shoppingListAdapter.setItemCheckedListener(this);
        shoppingListAdapter.setOnCountChangedListener(this);
        shoppingListAdapter.registerDataSetObserver(sumObser);

        listView.setAdapter(shoppingListAdapter);
        shoppingListAdapter.notifyDataSetChanged();
        // This resets the label to 0. The setChecked calls below can fire onCheckedChanged, and the
        // notify at the end recomputes the total through the observer when they do not.
        drug_shopping.setText(Html.fromHtml("总价：" + "<font color=\"#FB5858\"> ￥" + 0));
        //下面是全选问题
        if (shoppingEntities != null && shoppingEntities.size() > 0) {
            // This fires onCheckedChanged only when the state actually changes.
            select_all.setChecked(true);
        } else {
            select_all.setChecked(false);
        }
        // The loops set the flags directly, so every item is covered even when setChecked fired no
        // event.
        if (shoppingEntities != null && shoppingEntities.size() > 0) {
            if (select_all.isChecked()) {//全选
                for (ShoppingEntity item : shoppingEntities) {
                    item.setChecked(true);//都选中
                }
                if (isEditMode) {
                } else {

                }

            } else {
                for (ShoppingEntity item : shoppingEntities) {
                    item.setChecked(false);//都取消选中
                }
            }
            shoppingListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Must run before the views are reset, since the observer writes to drug_shopping.
        shoppingListAdapter.unregisterDataSetObserver(sumObser);
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
