/*
 * Shows the lines of one order, passed in by intent, so the user can check lines, change
 * quantities and submit a return. onCreate loads the lines with key 0. The callback parses them
 * with Gson into an editable list and a separate copy, saves the copy to SPUtils and calls show().
 * show() builds the adapter and registers sumObser, so every notifyDataSetChanged recomputes the
 * total and the comma-joined price, quantity and product-id strings for the checked lines.
 * Submitting sends those strings with key 1 (cash) or key 2 (online); a "success" answer posts a
 * MyOrderEevent and finishes.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.adapter.ReturnOrderListAdapter;
import me.jerry.mymenuofwechat.djkj.model.MyOrderEevent;
import me.jerry.mymenuofwechat.djkj.model.OrderDetailsEntity;
import me.jerry.mymenuofwechat.djkj.model.ProductsJSONEntity;

import util.Action;
import util.L;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.SPUtils;
import util.T;

/**
 * The adapter receives this object as both its item-checked and its count-changed listener, so row
 * checkboxes and row buttons arrive in onCheckedChanged and onClick.
 */
public class ReturnOrderListActiviry extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * These fields are filled by the ViewInjector during ButterKnife.inject in onCreate.
     */
    @InjectView(R.id.goods_list_view)
    ListView listView;
    @InjectView(R.id.shopping_cart_edit)
    Button shoppingCartEdit;
    @InjectView(R.id.select_all)
    CheckBox select_all;
    @InjectView(R.id.drug_shopping)
    TextView drug_shopping;
    @InjectView(R.id.shopping_payfor_btn)
    TextView shopping_payfor_btn;
    private String userId;
    private EventBus eventBus = EventBus.getDefault();
    private String orderId;
    private String orderNum;
    /**
     * A value of "1" lets a return be submitted and "2" means one is already pending; null blocks
     * submitting.
     */
    private String isReturn = null;
    private String payState;
    private String payment;
    private String totalPrice;
    private String returnOder;
    // 区分状态
    private boolean isEditMode = false;
    // 适配器
    public ReturnOrderListAdapter returnOrderListAdapter = null;

    /**
     * Total of outPrice × quantity over the checked lines, rebuilt by sumObser. A non-zero value
     * is taken to mean at least one line is checked.
     */
    private float sum = 0;
    private int totallNum = 0;
    /**
     * The list the adapter shows and edits. originalOrderEntities comes from a second parse of the
     * same JSON, so it holds separate objects that these edits leave alone.
     */
    private List<OrderDetailsEntity> orderDetailsEntities = null;
    private List<OrderDetailsEntity> originalOrderEntities = null;

    /**
     * Rebuilt by sumObser with a comma after each checked line's value; submit cuts off the last
     * comma.
     */
    private StringBuffer singlePriceString;
    private StringBuffer singleNumString;
    private StringBuffer singleProductId;
    private String goodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_order_list);
        ButterKnife.inject(this);
        userId = SPUtils.get(this, Action.BANG_NONG_REGISTER_RETURN_ID, "").toString();
        // 接收外部传递过来的订单信息
        Intent intent = this.getIntent();
        orderId = intent.getStringExtra("orderId");
        orderNum = intent.getStringExtra("orderNum");
        payState=intent.getStringExtra("payState");
        payment= intent.getStringExtra("payment");
        totalPrice= intent.getStringExtra("totalPrice");
        returnOder = intent.getStringExtra("returnOder");
        isReturn=intent.getStringExtra("isReturn");
        goodType=intent.getStringExtra("goodType");
        // Shows the order's total from the intent until show() and sumObser replace it.
        drug_shopping.setText(Html.fromHtml( "退货总价：<font color=\"#FB5858\"> ￥" + totalPrice));
        select_all.setOnCheckedChangeListener(this);
        shoppingCartEdit.setOnClickListener(this);
        shopping_payfor_btn.setOnClickListener(this);

        // Key 0 asks for the order's lines; the callback parses them and calls show().
        LinkedHashMap<String, String> params0 = new LinkedHashMap<String, String>();
        params0.put("orderId", orderId);
        MyNetUtils.takeParmToNet(0, NetURL.SALES_ORDER_PHONE_VIEW
                , params0,
                back, this, true);
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(final View view) {
        // Handles both the bar buttons and the adapter's row buttons, which carry their row
        // position as an Integer tag.
        int vid = view.getId();

        switch (vid) {
            case R.id.shopping_cart_edit:
                // In edit mode, select-all and submit cannot be clicked, and select-all is always
                // cleared, whichever way the mode changes. Until the order lines are shown there is
                // nothing to edit.
                if (returnOrderListAdapter == null) {
                    break;
                }
                isEditMode = !isEditMode;
                if (isEditMode) {
                    select_all.setChecked(false);
                    shoppingCartEdit.setText("完成");
                    select_all.setClickable(false);
                    shopping_payfor_btn.setClickable(false);
                } else {
                    select_all.setChecked(false);
                    shoppingCartEdit.setText("编辑");
                    select_all.setClickable(true);
                    shopping_payfor_btn.setClickable(true);
                }
                returnOrderListAdapter.switchEditMode();
                break;
            case R.id.shopping_payfor_btn:
                //判断是否处于退货申请中，如果在退货中，就不能再次申请
                //  判断订单是否为n_g，如果是可以申请退货，不是下面提示为团购不能申请退货
                if (isReturn != null && "1".equals(isReturn) && goodType.equals(Action.BANG_NONG_NOT_GROUP_GOODS)) {
                    // 先判断是否勾选，如果金额不为0代表有勾选产品
                    if (0 != sum) {
                        // Counted again on each submit. For example, checked lines with quantities
                        // "2" and "3" give a count of 5.
                        totallNum = 0;
                        for (OrderDetailsEntity orderDetailsEntity : orderDetailsEntities) {
                            if (orderDetailsEntity.isChecked()) {
                                totallNum += Integer.parseInt(orderDetailsEntity.getTnorootl()); // 获得选中的产品数量之和
                            }

                        }
                        LinkedHashMap<String, String> params3 = new LinkedHashMap<String, String>();
                        params3.put("userId", userId);
                        params3.put("orderId", orderId);
                        // For example, "2,3," becomes "2,3". This relies on sum being non-zero,
                        // which means sumObser appended at least one value.
                        params3.put("hanod", singleNumString.substring(0, singleNumString.length() - 1));
                        params3.put("count", String.valueOf(totallNum));
                        params3.put("rpid", singleProductId.substring(0, singleProductId.length() - 1));
                        params3.put("rttao", singlePriceString.substring(0, singlePriceString.length() - 1));
                        params3.put("rttaoAll", String.valueOf(sum));
                        // "2" marks the order as having a return in progress, the state this
                        // screen refuses to submit again.
                        params3.put("isReturn", "2");
                        // The payment kind picks the endpoint and key: cash goes to the return URL
                        // with key 1, online banking goes to the ALI_PAY URL with key 2. Any other
                        // combination sends nothing.
                        if ("true".equals(payState)&&Action.CASH_MONEY.equals(payment)){
                            MyNetUtils.takeParmToNet(1, NetURL.SALES_ORDER_PHONE_RETURN_ORDER
                                    , params3, back, this, true);
                        }else if ("true".equals(payState)&&Action.ONLINE_BANKING.equals(payment)){
                            MyNetUtils.takeParmToNet(2,NetURL.ORDER_PHONE_ALI_PAY
                                    , params3,back,this,true);
                        }

                    }
                } else if (isReturn != null && "2".equals(isReturn)) {

                    T.show(ReturnOrderListActiviry.this, "此订单退货申请中，不能重复", 1000);
                }else if(goodType.equals(Action.BANG_NONG_GROUP_GOODS)){
                    T.show(ReturnOrderListActiviry.this, "团购商品不能申请退货", 1000);
                }
                break;
            default:
                break;

        }

        // Runs after the switch for every click, but only row buttons carry an Integer tag, so bar
        // buttons stop here.
        Object tag = view.getTag();
        if (tag != null && tag instanceof Integer) {
            int position = (Integer) tag;
            OrderDetailsEntity shoppingEntity = orderDetailsEntities.get(position);
            // For example, quantity "1" with decrement gives 0, which is stored; quantity 0 with
            // decrement gives -1, which is dropped.
            int amount = Integer.parseInt(shoppingEntity.getTnorootl());
            switch (vid) {
                case R.id.cart_item_inc:
                    amount += 1;
                    break;
                case R.id.cart_item_dec:
                    amount -= 1;
                    break;
                case R.id.shopping_delet:
                    // After removal, amount still holds the removed line's quantity, so the block
                    // below writes it back onto the removed object. Its notify redraws the shorter
                    // list and reruns sumObser.
                    deleteProduct(position);
                    break;
                default:
                    break;
            }

            // 更新显示产品数量的view; a quantity below zero is neither stored nor shown.
            if (amount >= 0) {
                shoppingEntity.setTnorootl(String.valueOf(amount));
                returnOrderListAdapter.notifyDataSetChanged();
            }
        }
    }

    // 删除一条订单明细数据
    public void deleteProduct(int position) {
        // Does not notify the adapter; onClick does that right after.
        orderDetailsEntities.remove(position);
    }

    // 全选
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing happens until the order lines have loaded.
        if (orderDetailsEntities != null) {
            // The select-all box sets every line. Any other sender is a row checkbox tagged with
            // its position.
            if (buttonView.getId() == R.id.select_all) {
                if (select_all.isChecked()) {
                    // 设置所有产品的选择框都为true
                    for (OrderDetailsEntity orderDetailsEntity : orderDetailsEntities) {
                        orderDetailsEntity.setChecked(true);
                    }
                    if (!isEditMode) {

                    }
                } else {

                    for (OrderDetailsEntity orderDetailsEntity : orderDetailsEntities) {
                        orderDetailsEntity.setChecked(false);
                    }
                }
            } else {
                Object tag = buttonView.getTag();
                if (tag != null && tag instanceof Integer) {
                    int position = (Integer) tag;
                    OrderDetailsEntity shoppingEntity = orderDetailsEntities.get(position);
                    shoppingEntity.setChecked(isChecked);
                }
            }
            // The notify also reruns sumObser, so the total follows each check change.
            returnOrderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called only after the key 0 answer has parsed the lines.
     */
    public void show() {
        // The adapter gets the same list object, so removals and check changes made on
        // orderDetailsEntities appear at the next notify.
        returnOrderListAdapter = new ReturnOrderListAdapter(this, orderDetailsEntities);
        returnOrderListAdapter.setItemCheckedListener(this);
        returnOrderListAdapter.setOnCountChangedListener(this);
        // Registered before the first notify so that the notify on the next lines already runs
        // sumObser.
        returnOrderListAdapter.registerDataSetObserver(sumObser);
        listView.setAdapter(returnOrderListAdapter);
        returnOrderListAdapter.notifyDataSetChanged();
        // Set after that first notify, so the header reads 0. The check states set below reach the
        // total only at the next notify.
        drug_shopping.setText(Html.fromHtml("总价："+ "<font color=\"#FB5858\"> ￥" + 0 ));
        if (orderDetailsEntities != null && orderDetailsEntities.size() > 0) {
            if (select_all.isChecked()) {
                // 设置所有产品的选择框都为true
                for (OrderDetailsEntity orderDetailsEntity : orderDetailsEntities) {
                    orderDetailsEntity.setChecked(true);
                }
                if (!isEditMode) {

                }
            } else {

                for (OrderDetailsEntity orderDetailsEntity : orderDetailsEntities) {
                    orderDetailsEntity.setChecked(false);
                }
            }
        }
    }

    AjaxCallBack back = new AjaxCallBack() {
        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(final ResponseEntity entity) {
            switch (entity.getStatus()) {
                case 0:
                    String jsonArrayList = entity.getContentAsString()
                            .trim();
                    switch (entity.getKey()) {
                        case 0:
                            // On a "null" body no adapter is made, so the edit button does nothing
                            // and select-all changes only the checkbox.
                            if (jsonArrayList == null || "null".equals(jsonArrayList)) {

                            } else {
                                Type listType = new TypeToken<ArrayList<OrderDetailsEntity>>() {
                                }.getType();
                                Gson gson = new Gson();
                                orderDetailsEntities = gson.fromJson(jsonArrayList, listType);
                                originalOrderEntities = gson.fromJson(jsonArrayList,listType);
                                // 把原始数据保存到本地.
                                String originalOrderString = JSON.toJSONString(originalOrderEntities);
                                // Saved under the "originalOrderString" preference as fastjson
                                // text.
                                SPUtils.put(ReturnOrderListActiviry.this, "originalOrderString", originalOrderString);
                                show();

                            }
                            break;
                        // 点击提交
                        case 1:
                            L.e("-----" + jsonArrayList);
                            // The body is compared with the JSON string including its quotes:
                            // "success" means accepted, "input" means refused, and anything else
                            // asks to try again.
                            if ("\"success\"".equals(jsonArrayList)) {
                                T.show(ReturnOrderListActiviry.this, "申请成功", 1000);
                                MyOrderEevent myOrderEevent = new MyOrderEevent();
                                myOrderEevent.setStatus("refreshDate");
                                // Posts status "refreshDate" to the default EventBus before
                                // finishing, so subscribers can reload their order lists.
                                eventBus.post(myOrderEevent);
                                finish();
                            } else if ("\"input\"".equals(jsonArrayList)) {
                                T.show(ReturnOrderListActiviry.this, "申请失败", 1000);
                            } else {
                                T.show(ReturnOrderListActiviry.this, "请稍后再试", 1000);
                            }
                            break;
                        case 2:
                            if ("\"success\"".equals(jsonArrayList)) {
                                T.show(ReturnOrderListActiviry.this, "申请成功", 1000);
                                MyOrderEevent myOrderEevent = new MyOrderEevent();
                                myOrderEevent.setStatus("refreshDate");
                                eventBus.post(myOrderEevent);
                                finish();
                            } else if ("\"input\"".equals(jsonArrayList)) {
                                T.show(ReturnOrderListActiviry.this, "申请失败", 1000);
                            } else {
                                T.show(ReturnOrderListActiviry.this, "请稍后再试", 1000);
                            }
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                        default:

                            break;
                    }
                    break;
                default:
                    // Any non-zero status, whatever the key, shows the same failure message.
                    T.show(ReturnOrderListActiviry.this, "获取信息失败！", 1000);
                    break;
            }
            // Closes the progress dialog for every answer, successful or not.
            MyProgressDialogUtil.closeRoundProcessDialog();
        }
    };

    /**
     * Runs on each notifyDataSetChanged of the adapter and keeps sum and the three buffers in step
     * with the checked lines.
     */
    private DataSetObserver sumObser = new DataSetObserver() {
        @Override
        public void onChanged() {
            sum = 0;
            if (orderDetailsEntities != null) {
                singlePriceString = new StringBuffer();
                singleNumString = new StringBuffer();
                singleProductId = new StringBuffer();

                for (OrderDetailsEntity orderDetailsEntity : orderDetailsEntities) {
                    if (orderDetailsEntity.isChecked()) {
                        // The product id sent as "rpid" comes from each checked line's nested
                        // ProductsJSON.
                        ProductsJSONEntity productsJSONEntity = JSON.parseObject(orderDetailsEntity.getProductsJSON(), ProductsJSONEntity.class);
                        int num = Integer.parseInt(orderDetailsEntity.getTnorootl());
                        float price = orderDetailsEntity.getOutPrice();
                        singlePriceString.append(orderDetailsEntity.getOutPrice()).append(",");
                        singleNumString.append(orderDetailsEntity.getTnorootl()).append(",");
                        singleProductId.append(productsJSONEntity.getId()).append(",");
                        // For example, quantity "3" at outPrice 2.5 adds 7.5 to sum, stores 7.5 as
                        // the line amount, and appends "2.5,", "3," and the product id plus a
                        // comma.
                        sum += num * price;
                        orderDetailsEntity.setAmount(num * price);

                    }
                }

            }
            drug_shopping.setText(Html.fromHtml("总价："+ "<font color=\"#FB5858\"> ￥" + sum));
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    @Override
    public void onDestroy() {
        if (returnOrderListAdapter != null) {
            // Detached before the adapter goes away, so no later change reaches views that
            // ButterKnife.reset has nulled.
            returnOrderListAdapter.unregisterDataSetObserver(sumObser);
        }
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
