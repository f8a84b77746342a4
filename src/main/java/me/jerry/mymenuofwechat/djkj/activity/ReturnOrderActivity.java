/*
 * Shows a paged, pull-to-refresh list of return orders for the user id kept in SPUtils, filtered
 * by the "ckzt" status that one of three buttons picks. All requests go to one URL through
 * MyNetUtils.takeParmToNet and carry a key: 0 for a first page or status switch, 1 for a pull-down
 * refresh, 2 for loading the next page. The single callback `back` dispatches on that key. The
 * shared `params` map and `pageNumber` carry the status and paging from one request to the next.
 * Tapping a row opens OrderDetailsActivity with that order's fields.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.adapter.ReturnAdapter;
import me.jerry.mymenuofwechat.djkj.model.OrderEntity;

import util.Action;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.SPUtils;

/**
 * The layout comes from the InjectLayer annotation and there is no onCreate here, so all setup
 * starts in the InjectInit method.
 */
@InjectLayer(R.layout.activity_return_order)
public class ReturnOrderActivity extends BaseActivity {
    private static final String TAG = "ReturnOrderActivity";
    private PullToRefreshListView prListView;
    private ListView listView;
    View footView;
    private ReturnAdapter orderAdapter;
    private int visibleLastIndex = 0;
    private String id;
    /**
     * Last page asked for by load-more. It starts at 1 and each status button resets it to 1; a
     * pull-down reloads pageNumber pages at once.
     */
    private int pageNumber = 1;
    /**
     * Holds the rows parsed from the latest non-"null" answer, whatever its key.
     */
    ArrayList<OrderEntity> orderEntities;
    /**
     * Shared by every request, which rewrites only the keys it needs, so the status last put under
     * "ckzt" stays in force for refresh and load-more.
     */
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    /**
     * One callback for all three request kinds; entity.getKey() returns the key passed to
     * takeParmToNet.
     */
    AjaxCallBack back = new AjaxCallBack() {
        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity entity) {
            // Only status 0 reads the body. Any other status skips to the cleanup after the
            // switch.
            switch (entity.getStatus()) {
                case 0:
                    String jsonArrayList = entity.getContentAsString().trim();
                    // A body of the text "null" means no rows came back: a status button (key 0)
                    // empties the list, other requests keep its current data.
                    if (jsonArrayList == null || "null".equals(jsonArrayList)) {
                        if (orderAdapter != null) {
                            if (entity.getKey() == 0) {
                                orderAdapter.refresh(new ArrayList<OrderEntity>());
                            }
                            orderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // fastjson turns the JSON array into the OrderEntity list used by every
                        // key below.
                        orderEntities = JSON.parseObject(jsonArrayList, new TypeReference<ArrayList<OrderEntity>>() {
                        });
                        switch (entity.getKey()) {
                            case 0:
                                // A first page or status switch builds a new adapter, so rows
                                // loaded under an earlier status are dropped. The early return
                                // skips the shared cleanup below.
                                orderAdapter = new ReturnAdapter(ReturnOrderActivity.this, orderEntities, R.layout.activity_order_list_view_item);
                                prListView.setAdapter(orderAdapter);
                                MyProgressDialogUtil.closeRoundProcessDialog();
                                return;
                            case 1:
                                // Without an earlier key 0 answer the refreshed rows make the adapter.
                                if (orderAdapter == null) {
                                    orderAdapter = new ReturnAdapter(ReturnOrderActivity.this, new ArrayList<OrderEntity>(), R.layout.activity_order_list_view_item);
                                    prListView.setAdapter(orderAdapter);
                                }
                                // Replaces all rows with the reloaded set, which spans every page
                                // loaded so far.
                                orderAdapter.refresh(orderEntities);
                                prListView.onRefreshComplete();
                                MyProgressDialogUtil.closeRoundProcessDialog();
                                return;
                            case 2:
                                if (orderEntities != null && orderEntities.size() > 0) {
                                    orderAdapter.loadMore(orderEntities);
                                } else {
                                    Toast.makeText(ReturnOrderActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                                // Takes off the footer that onLastItemVisible added before sending
                                // this request.
                                listView.removeFooterView(footView);
                                MyProgressDialogUtil.closeRoundProcessDialog();
                                return;
                            default:
                                MyProgressDialogUtil.closeRoundProcessDialog();
                                return;
                        }
                    }
                    // Reached only for a "null" body, which then falls to the cleanup below.
                    break;
            }
            // Reached for non-zero status and for a "null" body: the pull-down ends, the load-more
            // footer goes, a failed load-more gives its page back, and the progress dialog closes.
            if (entity.getKey() == 2 && entity.getStatus() != 0) {
                pageNumber--;
            }
            prListView.onRefreshComplete();
            listView.removeFooterView(footView);
            MyProgressDialogUtil.closeRoundProcessDialog();
        }
    };

    @InjectInit
    private void init() {
        prListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // The user id is read with an empty-string default and sent as "userId" on every request.
        id = SPUtils.get(ReturnOrderActivity.this, Action.BANG_NONG_REGISTER_RETURN_ID, "").toString();
        // Runs first so that listView and footView are set before any answer reaches the callback,
        // which uses both.
        loadData();
        params.put("userId", id);
        // Status "0" matches the first status button, so the opening list equals what that button
        // shows.
        params.put("ckzt", "0");
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageCount", String.valueOf(Action.count));
        MyNetUtils.takeParmToNet(0, NetURL.SALES_ORDER_PHONE_RETURN_ORDER_INDEX
                , params, back, ReturnOrderActivity.this, true);


    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @InjectMethod(
            @InjectListener(ids = {R.id.back,R.id.return_order_process
                ,R.id.return_order_sussece,R.id.return_order_fail},
                listeners = OnClick.class))
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.return_order_process:
                // Each status button restarts paging and sends key 0, so that status's first page
                // replaces the whole list.
                pageNumber = 1;
                params.put("ckzt", "0");
                params.put("pageNumber", String.valueOf(pageNumber));
                params.put("pageCount", String.valueOf(Action.count));
                MyNetUtils.takeParmToNet(0, NetURL.SALES_ORDER_PHONE_RETURN_ORDER_INDEX
                        , params, back, ReturnOrderActivity.this, true);
                break;
            case R.id.return_order_sussece:
                pageNumber = 1;
                params.put("ckzt", "1");
                params.put("pageNumber", String.valueOf(pageNumber));
                params.put("pageCount", String.valueOf(Action.count));
                MyNetUtils.takeParmToNet(0, NetURL.SALES_ORDER_PHONE_RETURN_ORDER_INDEX
                        , params, back, ReturnOrderActivity.this, true);
                break;
            case R.id.return_order_fail:
                pageNumber = 1;
                params.put("ckzt", "2");
                params.put("pageNumber", String.valueOf(pageNumber));
                params.put("pageCount", String.valueOf(Action.count));
                MyNetUtils.takeParmToNet(0, NetURL.SALES_ORDER_PHONE_RETURN_ORDER_INDEX
                        , params, back, ReturnOrderActivity.this, true);
                break;
        }
    }

    public void loadData() {
        // Wires pull-down, load-more and row taps; init calls it once.
        prListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新业务
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reloads every page loaded so far as one page. For example, with pageNumber 3 and
                // Action.count 10 it asks for page "1" with pageCount "30", so scrolled-in rows
                // stay.
                params.put("pageNumber", "1");
                params.put("pageCount", String.valueOf(pageNumber * Action.count));
                MyNetUtils.takeParmToNet(1, NetURL.SALES_ORDER_PHONE_RETURN_ORDER_INDEX
                        , params, back, ReturnOrderActivity.this, true);
            }
        });
        // The inner ListView, which is where the load-more footer is added and removed.
        listView = prListView.getRefreshableView();
        // Inflated once and reused: added for each load-more and removed by the callback.
        footView = getLayoutInflater().inflate(R.layout.footer, null);
        //设置上拉刷新事件
        prListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // pageNumber goes up before the request and is not decreased when the page comes
                // back empty; only a failed request gives it back.
                pageNumber = pageNumber + 1;
                listView.addFooterView(footView);

                params.put("pageNumber", String.valueOf(pageNumber));
                // Puts pageCount back to one page, since a pull-down may have left a multiple of
                // it.
                params.put("pageCount", String.valueOf(Action.count));
                MyNetUtils.takeParmToNet(2, NetURL.SALES_ORDER_PHONE_RETURN_ORDER_INDEX
                        , params, back, ReturnOrderActivity.this, true);

            }
        });

        prListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                OrderEntity orderEntity = (OrderEntity) adapterView.getItemAtPosition(position);
                if (orderEntity == null) { // the load-more footer
                    return;
                }
                String orderId = orderEntity.getId();
                String payState = orderEntity.getPayState();
                String payment = orderEntity.getPayment();
                String totalPrice = orderEntity.getSamount();
                String orderNum = orderEntity.getSalesNo();
                // The "returnOder" extra tells OrderDetailsActivity it was opened from the return
                // list.
                Intent intent = new Intent(ReturnOrderActivity.this,OrderDetailsActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("payState",payState);
                intent.putExtra("payment",payment);
                intent.putExtra("totalPrice",totalPrice);
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("returnOder","returnOder");
                startActivity(intent);
            }
        });
    }

}
