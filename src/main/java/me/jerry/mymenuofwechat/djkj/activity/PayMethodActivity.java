/*
 * Shows the checkout screen for the cart items marked as checked and submits them as an order,
 * paid either in cash or online. init reads the user, product type and cart JSON from shared
 * preferences, and getLocalGoodMessage builds comma-separated id, price, count and subtotal
 * strings plus a total. onClick posts these strings to one of two save endpoints with request key
 * 0 or 1. The shared callback back routes on that key, removes the checked items from the stored
 * cart through updateShopperCart, and opens the result or payment screen. showPopup sends an SMS
 * code with key 2 for the order id saved by a cash response. isSubmit blocks a second submit after
 * a successful save.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.djkj.common.alipay.PayDemoActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.CashPayIsOkEntity;
import me.jerry.mymenuofwechat.djkj.model.CashPaySavedEntity;
import me.jerry.mymenuofwechat.djkj.model.RegisterResultEntity;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;

import util.Action;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.SPUtils;
import util.T;

@InjectLayer(value = R.layout.pay_method)
public class PayMethodActivity extends BaseActivity{

    private static String TAG = PayMethodActivity.class.getName();
    private TextView payMethodUserAccount;
    private TextView submit_order_btn;
    private RelativeLayout pay_method_layout;
    private PopupWindow popupWindow;
    private TextView goodsMoney;
    private RadioButton pay_by_cash;
    private RadioButton pay_by_al;
    private String userPhone;
    /**
     * Cart list parsed from the stored JSON in getLocalGoodMessage, including items that are not
     * checked.
     */
    private List<ShoppingEntity> entities = null;
    private List<ShoppingEntity> shoppingEntities = null;
    /**
     * Each of these four buffers gets one value plus a trailing comma per checked item, in cart
     * order. They stay null if the stored cart is empty, and onClick cuts off the final comma.
     */
    private StringBuffer pidString;
    private StringBuffer outpriceString;
    private StringBuffer ncountString;
    private StringBuffer moneyString;
    private String id;
    private String productType;
    /**
     * Sum of the checked items' total prices. It is only ever added to, so each extra run of
     * getLocalGoodMessage would add the same items again.
     */
    private float allMoneys;
    /**
     * True while an order may be submitted. A successful save sets it to false, and onResume sets
     * it back to true.
     */
    private boolean isSubmit = true;
    /**
     * Order id from a successful cash save. showPopup sends it together with the SMS code.
     */
    private String orderId = "";


    @InjectInit
    private void init () {
        this.userPhone = SPUtils.get(this,
                Action.BANG_NONG_USER_PHONE, "").toString().trim();
        this.payMethodUserAccount = (TextView) findViewById(R.id.pay_method_user_account);
        this.submit_order_btn = (TextView) findViewById(R.id.submit_order_btn);
        this.pay_method_layout = (RelativeLayout) findViewById(R.id.pay_method_layout);
        this.goodsMoney = (TextView) findViewById(R.id.goods_money);
        this.pay_by_cash = (RadioButton) findViewById(R.id.pay_by_cash);
        this.pay_by_al = (RadioButton) findViewById(R.id.pay_by_al);
        this.payMethodUserAccount.setText("账号：" + this.userPhone);
        // User id stored at registration, sent as userId with every request here.
        this.id = SPUtils.get(this,
                Action.BANG_NONG_REGISTER_RETURN_ID, "").toString();
        this.productType = SPUtils.get(this,Action.BANG_NONG_PRODUCTION_TYPE, "").toString();
        // Group goods can only be paid online, so the cash option is hidden. Non-group goods show
        // cash and check it by default. Any other type leaves the radio buttons as the layout
        // defines them.
        if(!"".equals(productType) && Action.BANG_NONG_GROUP_GOODS.equals(productType)) {
            this.pay_by_cash.setVisibility(View.GONE);
            this.pay_by_al.setChecked(true);
        }
        else if(!"".equals(productType) && Action.BANG_NONG_NOT_GROUP_GOODS.equals(productType)) {
            this.pay_by_cash.setVisibility(View.VISIBLE);
            this.pay_by_al.setChecked(false);
            this.pay_by_cash.setChecked(true);
        }

        // Must run after goodsMoney is looked up, because it writes the total into that view.
        getLocalGoodMessage(); // 获取本地数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isSubmit = true;
    }

    @InjectMethod({@InjectListener(ids = {R.id.back, R.id.submit_order_btn},listeners = OnClick.class)})
    public void onClick (View view) {
        switch (view.getId()) {

            case R.id.back :
                finish();
                break;
            case R.id.submit_order_btn:
                // Blocked after a successful save until onResume resets the flag.
                if (this.isSubmit) {
                    String goodsType = SPUtils.get(this,
                            Action.BANG_NONG_PRODUCTION_TYPE, "").toString().trim();
                    LinkedHashMap<String, String> params0 = new LinkedHashMap<>();
                    params0.put("userId", id);
                    // Dropping the last character turns, for example, "12,15," into "12,15". This
                    // requires that at least one checked item was appended in getLocalGoodMessage.
                    params0.put("pid", pidString.substring(0, pidString.length() - 1));
                    params0.put("outprice", outpriceString.substring(0, outpriceString.length() - 1));
                    params0.put("counts", ncountString.substring(0, ncountString.length() - 1));
                    params0.put("money", moneyString.substring(0, moneyString.length() - 1));
                    params0.put("allMoneys", String.valueOf(allMoneys));
                    params0.put("name", goodsType);
                    // The checked radio button picks both the endpoint and the request key that
                    // back uses to route the reply. If neither button is checked, nothing is sent.
                    if (pay_by_cash.isChecked()) {
                        params0.put("payment", Action.CASH_MONEY);
                        MyNetUtils.takeParmToNet(0, "http://203.0.113.1/bnsc/salesOrderPhone/save.do", params0, back, this, false);

                    } else if (pay_by_al.isChecked()) {
                        params0.put("payment", Action.ONLINE_BANKING);
                        MyNetUtils.takeParmToNet(1, "http://203.0.113.1/bnsc/orderPhoneAlipay/save.do", params0, back, this, false);
                    }
                }
                else {
                    T.show(this, "订单已经提交，请到我的订单查看", 1500);
                }
                break;
        }
    }

    /**
     * Shared handler for all three requests. getKey returns the key passed to takeParmToNet: 0 is
     * the cash save, 1 the online save, 2 the SMS check.
     */
    AjaxCallBack back = new AjaxCallBack() {

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {
            // Only status 0 is parsed. Every status falls through to closing the progress dialog
            // at the end.
            switch (responseEntity.getStatus()) {
                case 0:
                    String jsonArrayList = responseEntity.getContentAsString();
                    switch (responseEntity.getKey()) {
                        case 0:        // 现金支付，提交订单完成之后回调的地方

                            CashPaySavedEntity cashPaySavedEntity = JSON.parseObject(jsonArrayList, CashPaySavedEntity.class);
                            // On success, the flag is cleared first so the order cannot be
                            // submitted twice. The order id is kept for a later SMS check.
                            if (cashPaySavedEntity.isResult()) {
                                isSubmit = false;
                                orderId = cashPaySavedEntity.getOrderId();
                                String orderNo = cashPaySavedEntity.getOrderNo();
                                String orderTime = cashPaySavedEntity.getOrderTime();
                                String totallPrice = cashPaySavedEntity.getTotalPrice();
                                T.show(PayMethodActivity.this, "提交订单成功", 1000);

                                // Read before updateShopperCart, so the result screen receives the
                                // full cart, including the items just ordered.
                                String shoppingString = SPUtils.get(PayMethodActivity.this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, "").toString().trim();
                                updateShopperCart();
                                // 现金支付不用手机验证码核对支付的订单
                                Intent intent = new Intent(PayMethodActivity.this, PayResultShowActivity.class);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("shoppingString", shoppingString);
                                intent.putExtra("payByWhat", "CASH");
                                intent.putExtra("orderTime", orderTime);
                                intent.putExtra("totallPrice", totallPrice);
                                startActivity(intent);
                                finish();

                            } else {
                                T.show(PayMethodActivity.this, "提交订单失败", 1000);
                            }
                            break;

                        case 2:       // 核对完手机验证码之后回调的地方
                            CashPayIsOkEntity cashPayIsOkEntity = JSON.parseObject(jsonArrayList, CashPayIsOkEntity.class);
                            // The SMS code must be valid before the payment state is looked at.
                            // Each failure shows its own message and keeps the screen open.
                            if (cashPayIsOkEntity.isValidateCodeResult()) {
                                if (cashPayIsOkEntity.isPayState()) {
                                    T.show(PayMethodActivity.this, "支付成功", 1000);
                                    if (popupWindow != null && popupWindow.isShowing()) { // 当显示弹出时断定有焦点在
                                        popupWindow.dismiss();//强制关闭popupwindow
                                        popupWindow = null;
                                    }
                                    finish();
                                } else {
                                    T.show(PayMethodActivity.this, "支付失败", 1000);
                                }
                            } else {
                                T.show(PayMethodActivity.this, "验证码有误", 1000);
                            }
                            break;


                        case 1:            // 支付宝支付，加入订单完成之后回调的地方

                            // A failed online save breaks out early, so the cart and isSubmit are
                            // left unchanged and the user can try again.
                            RegisterResultEntity registerResultEntity = JSON.parseObject(jsonArrayList, RegisterResultEntity.class);
                            if (!registerResultEntity.isResult()) {
                                T.show(PayMethodActivity.this, "提交订单失败", 1000);
                                break;
                            }
                            // 拿到"shopping"
                            String shoppingString = SPUtils.get(PayMethodActivity.this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, "").toString().trim();
                            updateShopperCart();
                            Intent intent = new Intent(PayMethodActivity.this, PayDemoActivity.class);


                            intent.putExtra("orderNo", registerResultEntity.getOrderNo());
                            intent.putExtra("counts", registerResultEntity.getCounts());
                            intent.putExtra("orderTime", registerResultEntity.getOrderTime());
                            String samounts = String.valueOf(registerResultEntity.getSamount());
                            intent.putExtra("allMoneys",samounts);
                            intent.putExtra("shoppingString", shoppingString);
                            startActivity(intent);
                            finish();
                            isSubmit = false;
                            break;
                    }
                    break;
            }
            // Runs for every status and key, including replies that were not handled.
            MyProgressDialogUtil.closeRoundProcessDialog();
        }

    };

    /**
     * Reloads the stored cart, removes the items marked as checked (those just ordered), and
     * writes the rest back. An empty result is stored as "" rather than "[]". Nothing is done when
     * the stored cart is already "" or "[]".
     */
    public void updateShopperCart() {
        String shoppingString = SPUtils.get(PayMethodActivity.this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, "").toString().trim();
        if(!"".equals(shoppingString) && ! "[]".equals(shoppingString)) {
            Type shoppingType = new TypeToken<ArrayList<ShoppingEntity>>() {
            }.getType();
            Gson gson = new Gson();
            List<ShoppingEntity> entities = gson.fromJson(shoppingString, shoppingType);
            for (int i = 0; i < entities.size(); i++) {
                if(entities.get(i).isChecked()) {
                    entities.remove(entities.get(i));
                }
            }

            // The iterator pass removes any checked entry still in the list, and count only feeds
            // the debug print.
            int count=0;
            for(Iterator<ShoppingEntity> it=entities.iterator();it.hasNext();){
                ShoppingEntity info = it.next();
                System.out.println("第"+count+"个元素："+info);
                if(info.isChecked()){
                    it.remove();
                }
                count++;
            }

            String localShoppingCartString = JSON.toJSONString(entities);

            // Storing "" for an empty list matches the check that the readers here use for "no
            // cart".
            if (! "".equals(localShoppingCartString) && ! "[]".equals(localShoppingCartString)) {

                SPUtils.put(PayMethodActivity.this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, localShoppingCartString);
            }
            else {
                SPUtils.put(PayMethodActivity.this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, "");
            }
        }
    }

    /**
     * Fills the four buffers and allMoneys from checked cart items and shows the total. With no
     * stored cart or an empty list, the buffers stay null and the total label is not set.
     */
    public void getLocalGoodMessage() {
        String shoppingString = SPUtils.get(PayMethodActivity.this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, "").toString().trim();
        if (!"".equals(shoppingString) && !"[]".equals(shoppingString)) {
            Type shoppingType = new TypeToken<ArrayList<ShoppingEntity>>() {
            }.getType();
            Gson gson = new Gson();
            entities = gson.fromJson(shoppingString, shoppingType);
            if (entities != null && entities.size() > 0) {


                pidString = new StringBuffer();
                outpriceString = new StringBuffer();
                ncountString = new StringBuffer();
                moneyString = new StringBuffer();



                for(ShoppingEntity item : entities) {
                    if(item.isChecked()) {
                        // getTotalPrice and getPrice must be numeric strings; otherwise
                        // Float.parseFloat throws NumberFormatException and init fails.
                        allMoneys += Float.parseFloat(item.getTotalPrice());
                        pidString.append(item.getId()).append(",");
                        outpriceString.append(item.getPrice()).append(",");
                        ncountString.append(item.getNum()).append(",");
                        // Subtotal computed here rather than taken from the item. For example,
                        // price "2.5" with num "3" appends "7.5,".
                        moneyString.append(Float.parseFloat(item.getPrice()) * Integer.parseInt(item.getNum())).append(",");

                    }
                }

                // Shown as a float, so a total of 10 appears as "￥10.0".
                goodsMoney.setText("￥" + allMoneys);
            }

        }
    }

    /**
     * Opens a popup under v for entering the four-character SMS code that confirms a cash order.
     * The confirm button posts it with key 2 and orderId. The cancel button and any touch outside
     * the popup dismiss it.
     */
    public void showPopup(View v){
        //设置contentView
        LayoutInflater inflater = LayoutInflater.from(this);

        View contentView = inflater.inflate(R.layout.cash_pay_sms_validate_pop_window, null);
        final TextView mypositive = (TextView) contentView.findViewById(R.id.myPositiveButton);
        TextView mynegtive = (TextView) contentView.findViewById(R.id.myNegtiveButton);
        final EditText inputValidate = (EditText) contentView.findViewById(R.id.input_validate);

        mynegtive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        mypositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String validate = inputValidate.getText().toString();
                // Only a code of exactly four characters is sent. The field is cleared in both
                // branches.
                if (! validate.isEmpty() && validate.length() == 4) {
                    LinkedHashMap<String, String> params0 = new LinkedHashMap<String, String>();
                    params0.put("userId", id);
                    params0.put("orderId", orderId);             // 记录用订单号
                    params0.put("validateCode", validate);       // 手机验证码
                    MyNetUtils.takeParmToNet(2, "http://203.0.113.1/bnsc/salesOrderPhone/cashPay.do", params0, back, PayMethodActivity.this, false);

                }
                else {
                    T.show(PayMethodActivity.this, "输入四位验证码", 1000);
                }
                inputValidate.setText("");
            }
        });
        // The last argument makes the popup focusable, so its EditText can take keyboard input.
        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        // Returning false lets every touch continue to the popup. Outside touches dismiss it and
        // null the field, so the success branch in back skips its own dismiss.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // 只有点在弹出框外部时才关闭，框内的输入框和按钮照常接收点击
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();//强制关闭popupwindow
                    popupWindow = null;
                }

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 菜单背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];

        v.getLocationOnScreen(location); // 左上角的x，y坐标

        // Anchors the popup directly below v.
        popupWindow.showAsDropDown(v);


    }
}
