/*
 * Shows the user's push messages in a pull-to-refresh list, pages them from the server and opens a
 * detail screen for a tapped message. The injection library sets the layout, calls init after
 * injection and routes the back button to onClick. Every request shares one callback, which tells
 * replies apart by key: 0 first page, 1 pull-down refresh, 2 next page, 5 mark-as-read. The page
 * number and the shared params map are changed by the listeners and read back through the
 * callback. For keys 1 and 2 the callback also ends the refresh animation and removes the loading
 * footer, whatever the outcome.
 */
package me.jerry.mymenuofwechat.djkj.common.push;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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
import me.jerry.mymenuofwechat.djkj.activity.ActivityPushMessageDetailActivity;
import me.jerry.mymenuofwechat.djkj.model.PushMessageEntity;

import util.Action;
import util.L;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.SPUtils;

@InjectLayer(R.layout.activity_push_message)
public class PushMessageActivity extends FragmentActivity {

    /**
     * Wraps listView; the inner ListView is taken in loadData and used to add and remove footView
     * while a next page loads.
     */
    private PullToRefreshListView prListView;

    private ListView listView;
    View footView;

    private ArrayList<PushMessageEntity> pushMessageEntities;

    /**
     * Count of pages loaded so far, starting at 1. It is raised before each load-more request and
     * lowered again if that request fails.
     */
    private int pageNumber = 1;

    /**
     * Reused by every list request, so values put by one listener stay in place for the next; the
     * mark-read request builds its own map.
     */
    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    private String userId; //用户id

    String TAG = "PushMessageActivity";

    private PushMessageAdapter pushMessageAdapter;

    /**
     * Handles replies for all keys. Status 0 is success, and any other status counts as failure.
     */
    AjaxCallBack back = new AjaxCallBack() {

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {
            MyProgressDialogUtil.closeRoundProcessDialog();
            switch (responseEntity.getStatus()) {
                // 请求成功
                case 0:
                    String jsonArrayList = responseEntity.getContentAsString().trim();
                    L.e(getClass().getName() + "---------jsonArrayList>>>" + jsonArrayList);
                    // A literal "null" body means no data. The list is redrawn unchanged and
                    // parsing is skipped, but the code after the switch still ends the refresh or
                    // removes the footer.
                    if (jsonArrayList == null || "null".equals(jsonArrayList)) {
                        if (pushMessageAdapter != null) {
                            pushMessageAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    switch (responseEntity.getKey()) {
                        case 0:
                            // The first page always gets a new adapter built on the parsed list.
                            pushMessageEntities = JSON.parseObject(jsonArrayList, new TypeReference<ArrayList<PushMessageEntity>>() {
                            });
                            pushMessageAdapter = new PushMessageAdapter(PushMessageActivity.this, pushMessageEntities, R.layout.activity_push_message_item);
                            prListView.setAdapter(pushMessageAdapter);
                            break;
                        case 1:
                            pushMessageEntities = JSON.parseObject(jsonArrayList, new TypeReference<ArrayList<PushMessageEntity>>() {
                            });
                            if (pushMessageAdapter == null) {// 首次加载未成功时，刷新结果直接建立列表
                                pushMessageAdapter = new PushMessageAdapter(PushMessageActivity.this, new ArrayList<PushMessageEntity>(), R.layout.activity_push_message_item);
                                prListView.setAdapter(pushMessageAdapter);
                            }
                            // refresh clears the adapter's list and refills it, so the reply
                            // replaces everything shown.
                            pushMessageAdapter.refresh(pushMessageEntities);
                            prListView.onRefreshComplete();
                            break;
                        case 2:
                            pushMessageEntities = JSON.parseObject(jsonArrayList, new TypeReference<ArrayList<PushMessageEntity>>() {
                            });
                            // An empty or missing next page leaves the rows as they are and only
                            // shows a toast.
                            if (pushMessageEntities != null && (pushMessageEntities.size() > 0)) {
                                pushMessageAdapter.loadMore(pushMessageEntities);
                            } else {
                                Toast.makeText(PushMessageActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                            }
                            listView.removeFooterView(footView);
                            break;
                        // The mark-as-read reply is only logged here.
                        case 5:
                            L.e(TAG + "-------->>--------" + jsonArrayList);
                            if (jsonArrayList.contains("ok")) {

                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    if (responseEntity.getKey() == 2) {// 加载更多失败，页码退回
                        pageNumber--;
                    }
                    break;
            }
            // 失败或空结果时也结束下拉刷新、移除加载更多的底部视图
            if (responseEntity.getKey() == 1) {
                prListView.onRefreshComplete();
            } else if (responseEntity.getKey() == 2) {
                listView.removeFooterView(footView);
            }
        }
    };


    @InjectInit
    private void init() {
        // Reads the stored user id, or an empty string when none is saved, and sends the
        // first-page request under key 0.
        userId = SPUtils.get(this, Action.BANG_NONG_REGISTER_RETURN_ID, "").toString();
        prListView = (PullToRefreshListView) findViewById(R.id.push_list_view);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("userId", userId);
        // Action.count is the page size used by every list request.
        params.put("pageCount", String.valueOf(Action.count));
        MyNetUtils.takeParmToNet(0, "http://203.0.113.1/bnsc/pushMessagePhone/index.do", params, back, this, true);

        // Listeners are attached after the first request is sent; the key-0 reply touches only
        // prListView, which is already set.
        loadData();
    }

    @InjectMethod(@InjectListener(ids = {R.id.go_back}, listeners = {OnClick.class}))
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void loadData() {
        //下拉刷新事件
        prListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A refresh reloads everything shown so far as one page. For example, with
                // pageNumber 3 and a page size of 10, it asks for page 1 with 30 items. pageNumber
                // itself is kept.
                params.put("pageNumber", "1");
                params.put("pageCount", String.valueOf(pageNumber * Action.count));
                // 下拉刷新数据
                MyNetUtils.takeParmToNet(1, "http://203.0.113.1/bnsc/pushMessagePhone/index.do", params, back, PushMessageActivity.this, true);
            }
        });
        //上拉加载事件
        listView = prListView.getRefreshableView();
        // Inflated once and added only while a next-page request is in flight. The callback
        // removes it for key 2 on success, on an empty result or on failure.
        footView = getLayoutInflater().inflate(R.layout.footer, null);
        prListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page number is raised before the request so the params carry the next page;
                // the callback lowers it again if the request fails.
                pageNumber = pageNumber + 1;

                listView.addFooterView(footView);
                params.put("pageNumber", String.valueOf(pageNumber));
                // pageCount is set back to the plain page size because a refresh may have left a
                // larger value in the shared map.
                params.put("pageCount", String.valueOf(Action.count));
                // 上拉加载数据
                MyNetUtils.takeParmToNet(2, "http://203.0.113.1/bnsc/pushMessagePhone/index.do", params, back, PushMessageActivity.this, true);
            }
        });
        // 设置Item点击事件，查看详情
        prListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 获取item对象
                PushMessageEntity pushMessageEntity = (PushMessageEntity) adapterView.getItemAtPosition(position);
                if (pushMessageEntity == null) {// 加载更多的底部视图
                    return;
                }
                String pushContent = pushMessageEntity.getContent();
                String pushTitle = pushMessageEntity.getTitle();

                String pushTime = pushMessageEntity.getCreateTime();
                // 要跳转的页面
                Intent intent = new Intent(PushMessageActivity.this,
                        ActivityPushMessageDetailActivity.class);
                // 把参数放到Intent
                intent.putExtra(Action.PUSH_TIME, pushTime);
                intent.putExtra(Action.PUSH_TITLE, pushTitle);
                intent.putExtra(Action.PUSH_CONTENT, pushContent);
                // 启动跳转
                PushMessageActivity.this.startActivity(intent);
                // 更改是否已经阅读状态，0未读，1已读
                if ("0".equals(pushMessageEntity.getIfRead())) {
                    // Only unread messages trigger the key-5 request. It is sent with a map of its
                    // own, so the paging params are untouched. The entity's own ifRead is not
                    // changed here.
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("pmId", String.valueOf(pushMessageEntity.getId()));
                    L.e(TAG + "--------------" + pushMessageEntity.getId());
                    MyNetUtils.takeParmToNet(5, "http://203.0.113.1/bnsc/pushMessagePhone/updateStateOfPush.do", params, back, PushMessageActivity.this, true);
                }

            }
        });
    }
}
