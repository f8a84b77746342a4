/*
 * Shows a summary of a placed order: order number, time, total and payment method come from Intent
 * extras, and the ordered items are decoded from the cart JSON into a list. Pressing back closes
 * the screen. Pressing confirm first posts a FragmentEntity carrying "1" on the default event bus,
 * so subscribers learn the order flow has ended.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.adapter.PayResultShowAdapter;
import me.jerry.mymenuofwechat.djkj.model.FragmentEntity;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;

@InjectLayer(value = R.layout.activity_pay_result_show)
public class PayResultShowActivity extends BaseActivity implements View.OnClickListener{

    //事件总线
    private EventBus eventBus = EventBus.getDefault();
    private ImageView back;
    private TextView order_num;
    private TextView pay_method;
    private String shoppingString;
    private TextView order_time;
    private TextView totall_price;
    private TextView order_details_confirm;
    private ListView order_details_list;
    private PayResultShowAdapter adapter;
    private List<ShoppingEntity> entities = null;
    private String orderNo;
    private String orderTime;
    private String totallPrice;
    private String payByWhat;

    @InjectInit
    private void init() {
        order_num = (TextView) findViewById(R.id.order_num);
        pay_method = (TextView) findViewById(R.id.pay_method);
        order_time = (TextView) findViewById(R.id.orderTime);
        totall_price = (TextView) findViewById(R.id.totallPrice);
        order_details_confirm = (TextView) findViewById(R.id.order_details_confirm);
        back = (ImageView) findViewById(R.id.back);
        order_details_list = (ListView) findViewById(R.id.order_details_list);
        order_details_confirm.setOnClickListener(this);
        back.setOnClickListener(this);

        // Every value comes from extras set by the caller. A missing extra is null and is shown as
        // the text "null".
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        shoppingString = intent.getStringExtra("shoppingString");
        orderTime = intent.getStringExtra("orderTime");
        totallPrice = intent.getStringExtra("totallPrice");
        payByWhat = intent.getStringExtra("payByWhat");
        order_num.setText("订单号：" + orderNo);
        order_time.setText("下单时间：" + orderTime);
        totall_price.setText("总价：" + totallPrice);
        // Only "AL" and "CASH" are recognised. Any other value leaves the payment method label as
        // the layout defines it.
        if("AL".equals(payByWhat)) {
            pay_method.setText("支付方式：支付宝");
        }
        else if("CASH".equals(payByWhat)) {
            pay_method.setText("支付方式：现金");
        }
        // The list is filled only when the cart JSON is neither "" nor "[]", the same empty
        // markers used when the cart is saved.
        if (!"".equals(shoppingString) && !"[]".equals(shoppingString)) {
            Type shoppingType = new TypeToken<ArrayList<ShoppingEntity>>() {
            }.getType();
            Gson gson = new Gson();
            entities = gson.fromJson(shoppingString, shoppingType);
            adapter = new PayResultShowAdapter(this ,entities);
            order_details_list.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back :
                finish();
                break;
            case R.id.order_details_confirm :
                // The event is posted before finish, so subscribers receive it while this screen
                // is still being closed.
                FragmentEntity fragmentEntity = new FragmentEntity();
                fragmentEntity.setAnyString("1");
                eventBus.post(fragmentEntity);
                finish();
                break;

        }

    }
}
