/*
 * Shows the signed-in user's orders in a pull-to-refresh list, loaded page by page from
 * SALE_ORDER_PHONE. Every request shares one params map and one AjaxCallBack. The request key
 * tells the callback how to apply the parsed JSON array: 0 replaces the list, 1 refreshes it, 2
 * appends a page. Refreshes ask for page 1 with pageNumber*count rows, so everything already
 * loaded comes back in one response. A "refreshDate" MyOrderEevent received from another screen is
 * stored, and each onResume after that re-requests the list.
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
import com.android.pc.ioc.event.EventBus;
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
import me.jerry.mymenuofwechat.djkj.adapter.OrderAdapter;
import me.jerry.mymenuofwechat.djkj.model.MyOrderEevent;
import me.jerry.mymenuofwechat.djkj.model.OrderEntity;

import util.Action;
import util.L;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.SPUtils;

@InjectLayer(R.layout.activity_order)
public class OrderActivity extends BaseActivity {
	private static final String TAG = "OrderActivity";
	/**
	 * Must run in this order: prListView is found before loadData wires its listeners and creates
	 * listView and footView, which the callback uses, and only then is the first request sent.
	 */
	@InjectInit
	private void init() {
		// Registering lets onEventMainThread receive events; onDestroy unregisters.
		eventBus.register(this);
		prListView = (PullToRefreshListView) findViewById(R.id.list_view);
		id = SPUtils.get(this, Action.BANG_NONG_REGISTER_RETURN_ID, "")
				.toString();
		loadData();
		params.put("userId", id);
		params.put("payState", "true");
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("pageCount", String.valueOf(Action.count));
		// Key 0 makes the callback build a new adapter; the first screen lists orders with
		// payState "true".
		MyNetUtils.takeParmToNet(0,
				NetURL.SALE_ORDER_PHONE, params,
				back, OrderActivity.this, true);
	}

	/**
	 * Holds the most recently parsed response and is overwritten by each successful one.
	 */
	private ArrayList<OrderEntity> orderEntities;
	private OrderAdapter orderAdapter;
	private PullToRefreshListView prListView;
	private String id;//用户id
	private EventBus eventBus = EventBus.getDefault();
	private MyOrderEevent myOrderEevent = null;
	@InjectMethod({
			@InjectListener(ids = { R.id.back, R.id.order_payed,
					R.id.order_unpay }, listeners = { OnClick.class }), })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.order_payed:
			// Switching filter starts again from the first page, so the page counter is reset.
			pageNumber=1;
			params.put("userId", id);
			params.put("payState", "true");
			params.put("pageNumber", String.valueOf(pageNumber));
			params.put("pageCount", String.valueOf(Action.count));
			MyNetUtils.takeParmToNet(0,
					NetURL.SALE_ORDER_PHONE,
					params, back, OrderActivity.this, true);
			break;
		case R.id.order_unpay:
			pageNumber=1;
			params.put("userId", id);
			// The unpaid filter leaves payState out of the request rather than sending another
			// value; the map keeps that choice for later refresh and paging requests.
			params.remove("payState");
			params.put("pageNumber", String.valueOf(pageNumber));
			params.put("pageCount", String.valueOf(Action.count));
			MyNetUtils.takeParmToNet(0,
					NetURL.SALE_ORDER_PHONE,
					params, back, OrderActivity.this, true);
			break;
		
		default:
			break;
		}
	}

	/**
	 * pageNumber counts the pages currently shown; load-more raises it before its request and the
	 * callback lowers it when that request fails.
	 */
	private int visibleLastIndex = 0, pageNumber = 1;
	/**
	 * Shared by all requests; refresh and load-more overwrite only the paging keys, so the chosen
	 * filter carries over to them.
	 */
	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	private ListView listView;
	/**
	 * Loading footer added by load-more and removed by the callback on every key-2 outcome.
	 */
	private View footView;
	@Override
	protected void onResume() {
		super.onResume();
		// Once stored, the event field is not cleared, so every later resume sends this refresh.
		if (myOrderEevent != null) {
			if ("refreshDate".equals(myOrderEevent.getStatus())) {
				//刷新
				params.put("pageNumber", "1");
				// Example: with 3 pages loaded and count 10, this asks for page 1 with 30 rows, so
				// the list keeps its length.
				params.put("pageCount", String.valueOf(pageNumber * Action.count));
				MyNetUtils.takeParmToNet(1,
						NetURL.SALE_ORDER_PHONE,
						params, back, OrderActivity.this, true);
			}
		}
	}
	/**
	 * Called once from init; it only attaches listeners and sends no request itself.
	 */
	public void loadData() {
		prListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 显示最后更新的时间
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						params.put("pageNumber", "1");
						params.put("pageCount", String.valueOf(pageNumber * Action.count));
						MyNetUtils.takeParmToNet(1,
								NetURL.SALE_ORDER_PHONE,
								params, back, OrderActivity.this, true);
					}
				});
		listView = prListView.getRefreshableView();
		footView = getLayoutInflater().inflate(R.layout.footer, null);
		prListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Example: going from page 2 to 3 requests page 3; if the request fails, the
				// callback sets pageNumber back to 2.
				pageNumber = pageNumber + 1;
				listView.addFooterView(footView);
				params.put("pageNumber", String.valueOf(pageNumber));
				params.put("pageCount", String.valueOf(Action.count));
				MyNetUtils.takeParmToNet(2,
						NetURL.SALE_ORDER_PHONE,
						params, back, OrderActivity.this, true);
			}
		});
		// 单击监听
		prListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns null for header or footer rows, and those taps are
				// ignored.
				OrderEntity orderEntity=(OrderEntity) parent
						.getItemAtPosition(position);
				if (orderEntity == null) {// 加载更多的底部视图
					return;
				}
				String orderId=orderEntity.getId();
				String payState=orderEntity.getPayState();
				String payment=orderEntity.getPayment();
				String totalPrice=orderEntity.getSamount();
				String orderNum=orderEntity.getSalesNo();
				String isReturn=orderEntity.getIsReturn();
				String goodType=orderEntity.getSalesType();
				Intent intent=null;
				// Paid orders open the return list; every other payState, including null, opens
				// the detail screen with the same extras.
				if("true".equals(payState)){
					intent=new Intent(OrderActivity.this,ReturnOrderListActiviry.class);
				}else{
					intent=new Intent(OrderActivity.this,OrderDetailsActivity.class);
				}
				intent.putExtra("orderId", orderId);
				intent.putExtra("payState", payState);
				intent.putExtra("payment", payment);
				intent.putExtra("totalPrice", totalPrice);
				intent.putExtra("orderNum", orderNum);
				intent.putExtra("isReturn", isReturn);
				intent.putExtra("goodType", goodType);
				startActivity(intent);
			}
		});
	}

	AjaxCallBack back = new AjaxCallBack() {

		@Override
		public boolean stop() {

			// Returning false lets the callback run.
			return false;
		}

		@Override
		public void callBack(final ResponseEntity responseEntity) {
			switch (responseEntity.getStatus()) {
			case 0:
				String jsonArrayList = responseEntity.getContentAsString()
						.trim();
				L.e("------>>>" + jsonArrayList);
				// A body that is the literal text "null" counts as no data and skips parsing.
				if (jsonArrayList != null && !"null".equals(jsonArrayList)) {
					orderEntities = JSON.parseObject(jsonArrayList,
							new TypeReference<ArrayList<OrderEntity>>() {
					});
					switch (responseEntity.getKey()) {
					case 0:
						// Key 0 replaces the adapter outright, discarding any rows that were
						// loaded before.
						orderAdapter = new OrderAdapter(OrderActivity.this,
								orderEntities, R.layout.activity_order_list_view_item);
						prListView.setAdapter(orderAdapter);
						MyProgressDialogUtil.closeRoundProcessDialog();
						return;
					case 1:
						if (orderAdapter == null) {// 首次加载未成功时，刷新结果直接建立列表
							orderAdapter = new OrderAdapter(OrderActivity.this,
									new ArrayList<OrderEntity>(), R.layout.activity_order_list_view_item);
							prListView.setAdapter(orderAdapter);
						}
						// refresh swaps in the whole returned range, which matches the
						// pageNumber*count request.
						orderAdapter.refresh(orderEntities);
						prListView.onRefreshComplete();
						MyProgressDialogUtil.closeRoundProcessDialog();
						return;
					case 2:
						// An empty page shows a toast instead of appending; the footer is still
						// removed.
						if (orderEntities != null && orderEntities.size() > 0) {
							orderAdapter.loadMore(orderEntities);
						} else {
							Toast.makeText(OrderActivity.this, "没有更多数据",
									Toast.LENGTH_SHORT).show();
						}
						listView.removeFooterView(footView);
						MyProgressDialogUtil.closeRoundProcessDialog();
						return;
					default:
						MyProgressDialogUtil.closeRoundProcessDialog();
						return;
					}
				} else if (orderAdapter != null) {
					if (responseEntity.getKey() == 0) {// 切换状态后没有订单：清空列表
						orderAdapter.refresh(new ArrayList<OrderEntity>());
					}
					// When there are no orders and no adapter yet, nothing is drawn; execution
					// then reaches the shared cleanup below.
					orderAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;

			}
			// 请求失败或无数据：结束刷新，移除底部视图，加载更多失败时页码退回
			if (responseEntity.getKey() == 2 && responseEntity.getStatus() != 0) {
				pageNumber--;
			}
			// The success paths that handled data return earlier, so only the no-data and failed
			// cases reach this point.
			prListView.onRefreshComplete();
			listView.removeFooterView(footView);
			MyProgressDialogUtil.closeRoundProcessDialog();
		}
	};
	/**
	 * Only stores the event; the actual reload is sent from onResume when this screen is shown
	 * again.
	 */
	public void onEventMainThread(MyOrderEevent entity) {
		if (entity != null) {
			if ("refreshDate".equals(entity.getStatus())) {
				//刷新
				myOrderEevent = entity;
			}
		}
	}
	/**
	 * Unregisters here to match the register call in init.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}
}
