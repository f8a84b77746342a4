/*
 * Shows one product passed in the launching Intent and lets the user put a chosen quantity of it
 * into a cart that is kept as a JSON array string in shared preferences. init copies the Goods
 * extra into fields, fills the views, and presets the quantity stepper from any cart entry with
 * the same id. On the add button, onClick keeps group-buy and ordinary items apart using a
 * separate type tag preference, then updates the matching cart entry or appends a new one built by
 * gsonString. After saving, or on the go-shopping button, it posts a FragmentEntity on the default
 * EventBus and closes; onDestroy unregisters this activity from that bus.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectResume;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.FragmentEntity;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.djkj.model.ProductConstants;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;
import me.jerry.mymenuofwechat.widgets.MyApplication;

import util.Action;
import util.NetURL;
import util.SPUtils;
import util.T;

import view.AddAndSubView;

/**
 * Description:商品详情
 */
@InjectLayer(R.layout.activity_goods_details)
public class GoodsDetailsActivity extends BaseActivity {
    public static final String TAG = "GoodsDetailsActivity";
    private int id;//商品id
    private String shoppingName;//商品名字
    private String stardard;//规格
    private String measure;//单位
    private String subtitle;//副标题
    private String remark_;//商品描述
    private int belonging;//商品归属 0-供应商 1-自营
    /**
     * Only read when belonging equals ProductConstants.PLATFORM, where it picks the range label
     * and the group-buy side of the cart rule.
     */
    private boolean productionType;//商品类型 true-团购 false-普通
    /**
     * Prices stay strings for display; gsonString parses presentPrice with Float.parseFloat, so a
     * non-numeric value throws there.
     */
    private String presentPrice;//现价
    private String originPrice;//原价
    private String imageURL;//图片路径
    private AddAndSubView  addAndSubView;
    EventBus eventBus = EventBus.getDefault();//EventBus
    /**
     * Quantity of this product already in the cart, found in init; stays 0 when the product is
     * absent.
     */
    private int number = 0; //选中商品的数量
    /**
     * Set from the stepper on the add path before gsonString runs, because gsonString multiplies
     * by it.
     */
    private int quantity = 0;
    private boolean isExsit = false;  //判断该商品是否存在与购物车中
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @InjectResume
    private void resume() {

    }


    @InjectInit
    private void init() {
        // A launch without the "goods" extra gives null here, and the next line throws.
        Goods goods = (Goods) getIntent().getSerializableExtra("goods");
        //每一个商品的相关信息
         id = goods.getId();
        presentPrice = goods.getPresentPrice();

        shoppingName = goods.getName();
        belonging = goods.getBelonging();
        remark_ = goods.getRemark();
        subtitle = goods.getSubtitle();
        originPrice = goods.getOriginalPrice();
        productionType = goods.isProductType();
        stardard = goods.getStardard();
        measure = goods.getStardard();

        final LinearLayout num_control = (LinearLayout) findViewById(R.id.num_control);
        final ImageView shoppingImage = (ImageView) findViewById(R.id.shopping_imge);
        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView img = (ImageView) findViewById(R.id.img);

        TextView title_id = (TextView) findViewById(R.id.title_id);
        TextView strStardard = (TextView) findViewById(R.id.stardard);

        TextView subtitle_id = (TextView) findViewById(R.id.subtitle_id);
        TextView strMeasure = (TextView) findViewById(R.id.measure);

        TextView remark = (TextView) findViewById(R.id.remark);
        TextView range = (TextView) findViewById(R.id.range);
        final TextView original_price = (TextView) findViewById(R.id.original_price);
        TextView percent_price = (TextView) findViewById(R.id.percent_price);

        // Raises the back button above the views it overlaps so it stays visible and clickable.
        back.bringToFront();

        //商品归属 0-供应商 1-自营
        if(belonging == ProductConstants.PLATFORM){
            //团购 DJ
            if(productionType){
                // The label set in this branch is reused as the price prefix below; a belonging
                // equal to neither constant leaves the layout's own text.
                range.setText("团购");
                //普通 APP
            }else{
                range.setText("平台");
            }
        }else if(belonging == ProductConstants.MERCHANT){
            range.setText("自营");
        }

        imageURL = goods.getImageURL();
        title_id.setText(shoppingName);
        remark.setText(remark_);
        subtitle_id.setText(subtitle);
        // Example: label 团购 and presentPrice "12.0" show "团购价： 12.0".
        percent_price.setText(range.getText() + "价： " + presentPrice);
        original_price.setText("原价： " + originPrice);
        // Adds strike-through to the paint flags already set.
        original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        strMeasure.setText(measure);
        strStardard.setText(stardard);
        // The stored image path is relative and is appended to the base URL.
        MyApplication.getImageLoader().displayImage(NetURL.BASE_URL + imageURL,img);



        //加减栏
         addAndSubView = new AddAndSubView(this);
        // The listener ignores changes; the stepper value is read only when the add button is
        // pressed.
        addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {

            }
        });
        addAndSubView.setButtonBgResource(R.drawable.ic_add_circle_grey_400_48dp ,R.drawable.reduce);
        // The stepper is built in code and placed inside the num_control container from the
        // layout.
        num_control.addView(addAndSubView);


        //获取shopping;
        String shoppingString = SPUtils.get(this,Action.BANG_NONG_SHANG_CHENG_SHOPPING,"").toString().trim();

        // A blank string and "[]" both mean an empty cart, so nothing is parsed.
        if(!"".equals(shoppingString)&& !"[]".equals(shoppingString)){
            //获取购物车中 的商品数量
            int num = 0;
            Type listType = new TypeToken<ArrayList<ShoppingEntity>>(){}.getType();
            Gson gson = new Gson();
            List<ShoppingEntity> entities = gson.fromJson(shoppingString, listType);
            for(int i=0;i<entities.size();i++) {
                // Each entry's num is a string; a non-numeric value makes Integer.parseInt throw
                // and init stops here.
                num += Integer.parseInt(entities.get(i).getNum());
                //获取选中商品的数量
                //若id相同，则进行数量替换
                String localShoppingId = entities.get(i).getId();
                // Cart ids are strings, so the int id is turned into a string before comparing.
                if (String.valueOf(id).equals(localShoppingId)) {
                    //本地的商品数量
                    number = Integer.parseInt(entities.get(i).getNum());
                }
            }
        }

        // A product not yet in the cart starts the stepper at 1; one already there starts at its
        // cart quantity.
        if(number == 0){
            addAndSubView.setNum(1);
        }else{
            addAndSubView.setNum(number);
        }

    }

    /**
     * Binds the back, add and go-shopping views to this method through the injection library.
     */
    @InjectMethod(@InjectListener(ids = {R.id.back,R.id.add_shopping ,R.id.go_shopping},listeners = OnClick.class))
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //加入购物车
            case R.id.add_shopping:
                //判断该商品是团购还是非团购商品
                String shoppingHistory = SPUtils.get(this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, "").toString().trim();
                // Stays "" when the cart is empty, which lets the current product set the type
                // tag.
                String productType =""; //shop产品类型
                // Clears the stored tag for an empty cart so a tag left from an earlier, emptied
                // cart cannot block this add.
                if("".equals(shoppingHistory) || "[]".equals(shoppingHistory)){
                    //如果购物车中没有物品 则加商品时，将一并入物品类型
                    SPUtils.put(this,Action.BANG_NONG_PRODUCTION_TYPE,"");
                }else {
                    productType = SPUtils.get(this,Action.BANG_NONG_PRODUCTION_TYPE,"").toString().trim();
                }
                //该商品是团购商品
                //商品归属 0-供应商 1-自营
                if(belonging == ProductConstants.PLATFORM && productionType){
                    //购物车中没有商品 可以进行存储，若有商品，判断标签是否为n_g 若是，则进行提示，若不是，则可以存储
                    if("".equals(productType)){
                        // First item in an empty cart: the cart becomes group-buy only.
                        SPUtils.put(this,Action.BANG_NONG_PRODUCTION_TYPE,Action.BANG_NONG_GROUP_GOODS);
                    }else if(!"".equals(productType) && Action.BANG_NONG_NOT_GROUP_GOODS.equals(productType)){
                        // Returns before any cart write, so the cart and screen stay as they were.
                        T.show(this,"购物车中有非团购商品",3000);
                        return;
                    }
                }else{
                    //该商品是非团购商品
                    //购物车中没有商品，进行存储，若有商品，则判断标签是否为g 若是 则提示，若不是 则进行存储
                    if("".equals(productType)){
                        // First item in an empty cart: the cart becomes ordinary only.
                        SPUtils.put(this,Action.BANG_NONG_PRODUCTION_TYPE,Action.BANG_NONG_NOT_GROUP_GOODS);
                    }else if(!"".equals(productType) && Action.BANG_NONG_GROUP_GOODS.equals(productType)){
                        // Mirror of the group-buy check: an ordinary item is refused while the
                        // cart is tagged group-buy.
                        T.show(this,"购物车中有团购商品",3000);
                        return;
                    }
                }

                //获取加减按钮中的数量
                quantity = addAndSubView.getNum();
                // When the quantity is 0 or less, the message appears and the screen stays open.
                if (quantity > 0) {
                    //有购物车
                    if (!"".equals(shoppingHistory) && !"[]".equals(shoppingHistory)) {
                        Type listType = new TypeToken<ArrayList<ShoppingEntity>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Parsed only to find an entry with this id; a new product is added by
                        // string splicing below.
                        List<ShoppingEntity> entities = gson.fromJson(shoppingHistory, listType);
                        //购物车中商品长度不为0
                        if (entities.size() > 0) {
                            for (int i = 0; i < entities.size(); i++) {
                                //若id相同，则进行数量替换
                                String localShoppingId = entities.get(i).getId();
                                // An existing entry gets the new quantity in place of its old one;
                                // quantities are not added together.
                                if (String.valueOf(id).equals(localShoppingId)) {
                                    //替换购物车中商品数量
                                    entities.get(i).setNum(String.valueOf(quantity));
                                    //计算总价
                                    float price = Float.parseFloat(entities.get(i).getPrice());
                                    //商品的总价
                                    float totalPrice = price * quantity;
                                    // Example: price "2.5" and quantity 3 store totalPrice "7.5".
                                    entities.get(i).setTotalPrice(String.valueOf(totalPrice));
                                    //将购物信息更新到购物车
                                    String drugShopping = new Gson().toJson(entities);
                                    // The whole list is written back, so other entries keep their
                                    // values.
                                    SPUtils.put(this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, drugShopping);
                                    isExsit = true;
                                    break;
                                }
                            }

                            // Reached when no entry had this id: the new one-item array is joined
                            // onto the stored one.
                            if (!isExsit) {
                                //不存在相同id ，则增加
                                //shopping 之前的购物信息
                                String toGson = gsonString();
                                // Drops the stored array's closing bracket and the new array's
                                // opening one, e.g. "[{a}]" and "[{b}]" become "[{a},{b}]"; this
                                // relies on the stored string ending with "]".
                                shoppingHistory = shoppingHistory.substring(0, shoppingHistory.length() - 1);
                                toGson = toGson.substring(1);
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append(shoppingHistory).append(",").append(toGson);
                                SPUtils.put(this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, stringBuffer);
                                isExsit = true;
                            }
                        }
                    } else {
                        //购物车没有商品，第一次添加商品至购物车
                        String toGson = gsonString();
                        // Empty cart: the one-item array from gsonString becomes the whole cart.
                        SPUtils.put(this, Action.BANG_NONG_SHANG_CHENG_SHOPPING, toGson);
                    }
                }else{
                    T.show(this, "请选择商品数量!", 1000);
                    return;
                }

                // Re-reads the cart after the write above.
                String numOfAllShopping = SPUtils.get(this,Action.BANG_NONG_SHANG_CHENG_SHOPPING,"").toString().trim();
                Type listType = new TypeToken<ArrayList<ShoppingEntity>>(){}.getType();
                Gson gson = new Gson();
                List<ShoppingEntity> entities = gson.fromJson(numOfAllShopping,listType);
                //发送消息至主页以便进行显示购物车物品数量与价格
                FragmentEntity fragmentEntity = new FragmentEntity();
                fragmentEntity.setAnyString("2");
                // Sent on every successful add so subscribers can refresh the cart count and
                // price.
                eventBus.post(fragmentEntity);
                finish();
                break;
            // fragmentEntity is declared in the add case; it is in scope here because both cases
            // share the switch block, but it is assigned afresh.
            case R.id.go_shopping: { //去购物
                finish();
                fragmentEntity = new FragmentEntity();
                fragmentEntity.setAnyString("2");
                eventBus.post(fragmentEntity);
                break;
            }
        }
    }
    //将该商品存储至购物车中
    private String gsonString() {
        // Example: presentPrice "4.0" and quantity 2 give "8.0".
        String totalPrice = String.valueOf(Float.parseFloat(presentPrice) * quantity);
        String shopping = "";
        List<ShoppingEntity> shoppingEntities = new LinkedList<ShoppingEntity>();
        String shoppingNum = String.valueOf(quantity);
        // The id is stored as a string, matching how the lookups above compare ids.
        ShoppingEntity shoppingEntity = new ShoppingEntity("" + id, shoppingName, imageURL, presentPrice, totalPrice, shoppingNum);
        shoppingEntities.add(shoppingEntity);
        Gson gson = new Gson();
        // Returns a JSON array with one element, the form the splice and first-add paths expect.
        shopping = gson.toJson(shoppingEntities);
        return shopping;
    }


}
