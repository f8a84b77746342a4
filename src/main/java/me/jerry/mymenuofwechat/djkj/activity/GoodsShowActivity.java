/*
 * Lists the products of one category, fetched page by page from the mall goods endpoint, with
 * pull-to-refresh, load-more at the list end, and toggles to sort by price or sales. Every request
 * shares the params map and the netBack callback, and the key passed to MyNetUtils.takeParmToNet
 * tells the callback what to do: 0 builds a new adapter, 1 refreshes it, 2 appends to it.
 * pageNumber counts the pages loaded so far: the sort buttons reset it to 1, load-more raises it,
 * and a failed load-more lowers it again. Tapping a row opens GoodsDetailsActivity with that Goods
 * and closes this list.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.adapter.GoodsAdapter;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.djkj.model.ProductConstants;

import util.Action;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.SPUtils;
import util.T;

/**
 * Description: 农产品列表所呈现的内容
 */
public class GoodsShowActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = GoodsShowActivity.class.getName();

    private RadioButton show_by_price; //价格
    private RadioButton show_by_sale_num; //销量
    private TextView select_doc_title;  //商品类型
    private ImageView back;
    private PullToRefreshListView prListView;
    private View mRootView;
    /**
     * DOWN and UP are the values sent in the priceSort and salesVolumeSort parameters.
     */
    private static final String DOWN = "1";
    private static final String UP = "0";
    /**
     * Alternates on each click, so the first click sorts with DOWN, the second with UP, and so on.
     */
    private boolean isFirstClickSale = true;  //若第一次点击销售按钮，则为true,那么下次点击将会进行降序操作
    private boolean isFirstClickPrice = true;
    /**
     * After any sort click exactly one of these two is true; they choose which sort parameter
     * refresh and load-more resend.
     */
    private boolean isClickPrice = false; //价格
    private boolean isClickSale = false; //销量
    /**
     * Number of pages shown so far, starting at 1.
     */
    private int pageNumber = 1;
    //商品类型 id  用于获取商品信息
    private int goodsTypeId;
    //商品类型名字
    private String goodsName;
    /**
     * Last sort direction chosen, kept so refresh and load-more can send it again.
     */
    private String priceSortString;
    private String salesVolumeSortString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_list);
        ButterKnife.inject(this);
        //获取地区id
        String regionId = SPUtils.get(this,Action.BANG_NONG_REGION_ID,"").toString();
        show_by_price = (RadioButton) findViewById(R.id.show_by_price);
        select_doc_title = (TextView) findViewById(R.id.select_doc_title);
        show_by_sale_num = (RadioButton) findViewById(R.id.show_by_sale_num);
        prListView = (PullToRefreshListView) findViewById(R.id.group_purchase_list_view);
        back = (ImageView) findViewById(R.id.back);
        //商品类型id
        goodsTypeId = getIntent().getIntExtra("goodsTypeId",0);
        //商品类型名字
        goodsName = getIntent().getStringExtra("goodsName");
        select_doc_title.setText(goodsName);
        internetConfig = new InternetConfig();
        //加载地区类型下 所有商品信息
        //商品类型id
        params.put("productSortId", String.valueOf(goodsTypeId));
        //商品类型
        params.put("productType", ProductConstants.ORDINARY);
        //模块地区id
        params.put("regionId", regionId);
        //当前页
        params.put("pageNumber", String.valueOf(pageNumber));
        //记录每页条数
        params.put("pageCount", String.valueOf(Action.count));
        // Key 0 makes the callback build a new adapter. params is a field initializer, so it
        // already exists here even though it is declared further down.
        MyNetUtils.takeParmToNet(0, NetURL.MALL_GOODS_LIST, params, netBack, this, true);
        show_by_price.setOnClickListener(this);
        show_by_sale_num.setOnClickListener(this);
        back.setOnClickListener(this);
        listView = prListView.getRefreshableView();
        // The footer is added only while a load-more request is in flight.
        footView = getLayoutInflater().inflate(R.layout.footer, null);

        //preListView 刷新
        prListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Text shown as the last refresh time in the pull header.
                String label = DateUtils.formatDateTime(GoodsShowActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示上次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Keeps the chosen sort; with no sort chosen both sort fields are cleared.
                if(isClickPrice){
                    params.put("priceSort",priceSortString);
                }else if( isClickSale){
                    params.put("salesVolumeSort",salesVolumeSortString);
                }else{
                    params.put("priceSort","");
                   params.put("salesVolumeSort","");
                }

                params.put("pageNumber", "1");
                // Refresh reloads everything shown in one request: with Action.count 10 and
                // pageNumber 3 it asks for page 1 with 30 rows.
                params.put("pageCount", String.valueOf(pageNumber * Action.count));
                MyNetUtils.takeParmToNet(1, NetURL.MALL_GOODS_LIST, params, netBack, GoodsShowActivity.this,true);
            }
        });
        //preListView 加载
        prListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // pageNumber goes up before the request and is not lowered when an empty page comes
                // back (only when the request fails). Later refreshes then ask for that larger count.
                pageNumber++;
                // Removed again by the callback whether the request succeeds or fails.
                listView.addFooterView(footView);
                if(isClickPrice){
                    params.put("priceSort",priceSortString);
                }else if( isClickSale){
                    params.put("salesVolumeSort",salesVolumeSortString);
                }else{
                    params.put("priceSort","");
                    params.put("salesVolumeSort","");
                }
                // Load-more fetches only the new page, with the normal page size.
                params.put("pageNumber", String.valueOf(pageNumber));
                params.put("pageCount", String.valueOf(Action.count));
                MyNetUtils.takeParmToNet(2, NetURL.MALL_GOODS_LIST, params, netBack, GoodsShowActivity.this, true);
            }
        });
        // 为ListView设置监听事件
        prListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the wrapped ListView adapter, so a header or footer row yields
                // null.
                Goods goods = (Goods) parent.getItemAtPosition(position);
                if (goods == null) { // the load-more footer
                    return;
                }
                Intent intent = new Intent(GoodsShowActivity.this,GoodsDetailsActivity.class);
                intent.putExtra("goods", goods);
                startActivity(intent);
                // The list closes once the detail screen opens.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Drawable drawable= null;
        switch (v.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            case R.id.show_by_sale_num:
                // Changing the sort starts again from the first page.
                pageNumber = 1;
                isClickPrice = false;
                isClickSale = true;
                if(isFirstClickSale){
                    salesVolumeSortString = DOWN;
                    drawable = getResources().getDrawable(R.drawable.down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_by_sale_num.setCompoundDrawables(null, null,drawable,null);
                    isFirstClickSale = false;
                }else{
                    salesVolumeSortString = UP;
                    drawable = getResources().getDrawable(R.drawable.up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_by_sale_num.setCompoundDrawables(null, null,drawable,null);
                    isFirstClickSale = true;
                }
                // Clears the price sort so only the sales sort reaches the server.
                params.put("priceSort","");
                //销量排序
                params.put("salesVolumeSort",salesVolumeSortString);
                params.put("pageNumber", String.valueOf(pageNumber));
                params.put("pageCount", String.valueOf(Action.count));
                // Key 0 replaces the adapter, dropping rows loaded under the old order.
                MyNetUtils.takeParmToNet(0, NetURL.MALL_GOODS_LIST, params, netBack, this, true);

                break;
            case R.id.show_by_price:
                pageNumber = 1;
                isClickPrice = true;
                isClickSale = false;
                if(isFirstClickPrice){
                    priceSortString = DOWN;
                    drawable = getResources().getDrawable(R.drawable.down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_by_price.setCompoundDrawables(null, null,drawable,null);
                    isFirstClickPrice = false;
                }else{
                    priceSortString = UP;
                    drawable = getResources().getDrawable(R.drawable.up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_by_price.setCompoundDrawables(null, null,drawable,null);
                    isFirstClickPrice = true;
                }
                // Clears the sales sort so only the price sort reaches the server.
                params.put("priceSort",priceSortString);
                params.put("salesVolumeSort","");
                params.put("pageNumber", String.valueOf(pageNumber));
                params.put("pageCount", String.valueOf(Action.count));
                MyNetUtils.takeParmToNet(0, NetURL.MALL_GOODS_LIST, params, netBack, this,true);

                break;
        }
    }

    //带参保存数据
    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    InternetConfig internetConfig;
    ListView listView;
    View footView;
    private GoodsAdapter goodsAdapter;
    /**
     * Holds the rows of the latest successful response only.
     */
    private List<Goods> goodsList;


    AjaxCallBack netBack = new AjaxCallBack() {
        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {
            // Only status 0 is parsed. Any other status ends the refresh and the load-more below.
            switch (responseEntity.getStatus()) {
                case 0:
                    // Status 0 means the body is a JSON array of Goods.
                    String jsonArrayList = responseEntity.getContentAsString().trim();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<Goods>>() {
                    }.getType();
                    goodsList = gson.fromJson(jsonArrayList, listType);
                    switch (responseEntity.getKey()) {
                        //服务器请求数据
                        case 0:
                            //实例化适配器
                            goodsAdapter = new GoodsAdapter(GoodsShowActivity.this, goodsList, R.layout.goods_item);
                            // A new adapter replaces any earlier one, so the list shows just this
                            // page.
                            prListView.setAdapter(goodsAdapter);
                            MyProgressDialogUtil.closeRoundProcessDialog();
                            // Each success case returns so the failure handling below does not
                            // run.
                            return;
                        case 1:
                            // Without an earlier key 0 reply the refreshed rows make the adapter.
                            if (goodsAdapter == null) {
                                goodsAdapter = new GoodsAdapter(GoodsShowActivity.this, new ArrayList<Goods>(), R.layout.goods_item);
                                prListView.setAdapter(goodsAdapter);
                            }
                            // Replaces the rows with the reloaded set.
                            goodsAdapter.refresh(goodsList);
                            prListView.onRefreshComplete();
                            MyProgressDialogUtil.closeRoundProcessDialog();
                            return;
                        case 2:
                            // An empty or null page shows the message; pageNumber stays raised.
                            if (goodsList != null && goodsList.size() > 0) {
                                goodsAdapter.loadMore(goodsList);
                            } else {
                                T.show(GoodsShowActivity.this, "没有更多数据", 1000);
                            }
                            // Removes the footer added in onLastItemVisible.
                            listView.removeFooterView(footView);
                            MyProgressDialogUtil.closeRoundProcessDialog();
                            return;
                        default:
                            MyProgressDialogUtil.closeRoundProcessDialog();
                            return;
                    }
            }
            // 请求失败：结束刷新，移除底部视图，加载更多的页码退回
            if (responseEntity.getKey() == 2) {
                // Example: load-more raised pageNumber from 2 to 3; failure sets it back to 2 so
                // the next attempt asks for page 3 again.
                pageNumber--;
            }
            // Ends any pull refresh and removes the footer, whichever request failed.
            prListView.onRefreshComplete();
            listView.removeFooterView(footView);
            MyProgressDialogUtil.closeRoundProcessDialog();
        }
    };

}
