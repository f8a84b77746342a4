/*
 * Shows a pull-to-refresh list of group-purchase goods loaded from the server, and lets the user
 * sort it by price or by sales volume. Every request goes through MyNetUtils.takeParmToNet with
 * one shared params map and the single callback back. Each request carries a key: 0 rebuilds the
 * adapter (on resume and on a sort click), 1 refreshes it (pull down) and 2 appends a page (last
 * item visible). pageNumber counts the pages loaded so far, and isClickPrice and isClickSale
 * decide which sort key refresh and load-more send again.
 */
package me.jerry.mymenuofwechat.djkj.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.pc.ioc.internet.AjaxCallBack;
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
import me.jerry.mymenuofwechat.djkj.activity.GoodsDetailsActivity;
import me.jerry.mymenuofwechat.djkj.adapter.GoodsAdapter;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.djkj.model.ProductConstants;

import util.Action;
import util.L;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.SPUtils;

public class GroupPurchaseFragment extends Fragment implements View.OnClickListener {
    private static String TAG = GroupPurchaseFragment.class.getName();

    @InjectView(R.id.select_doc_title)
    TextView selectDocTitle;
    @InjectView(R.id.group_purchase_list_view)
    PullToRefreshListView prListView;
    @InjectView(R.id.show_by_price)
    RadioButton show_by_price;
    @InjectView(R.id.show_by_sale_num)
    RadioButton show_by_sale_num;

    /**
     * The inner ListView of prListView, kept so the load-more footer can be added to it and
     * removed from it.
     */
    private ListView listView;
    /**
     * Inflated once; load-more adds this same instance each time, and the callback removes it.
     */
    View footView = null;
    private View mRootView;
    /**
     * Rows parsed from the latest status-0 reply, whatever its key; the key-2 branch checks it for
     * null as well as for empty.
     */
    private List<Goods> goodsList;
    private GoodsAdapter goodsAdapter;
    /**
     * True means the next sales click picks DOWN and the down arrow; each click flips it, so
     * clicks go DOWN, UP, DOWN and so on.
     */
    private boolean isFirstClickSale = true;
    /**
     * The same toggle, for the price button.
     */
    private boolean isFirstClickPrice = true;
    /**
     * Last chosen price order, sent again by refresh and load-more while isClickPrice holds; it is
     * null until the price button is clicked.
     */
    private String priceSortString;
    private String salesVolumeSortString;
    /**
     * onClick sets these two flags so that at most one of them is true; when both are false,
     * refresh and load-more remove both sort keys from params.
     */
    private boolean isClickPrice = false;
    private boolean isClickSale = false;
    /**
     * One map reused by every request, so a key put for one call, such as regionId or a sort key,
     * is sent again on later calls until it is overwritten or removed.
     */
    private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private String areaId = "";
    private static final String UP = "0";
    private static final String DOWN = "1";
    /**
     * Number of pages of Action.count rows loaded so far, starting at 1; a sort click sets it back
     * to 1.
     */
    private int pageNumber = 1;
    private int visibleLastIndex = 0;

    /**
     * Inflates the layout, injects the views, and wires the two sort buttons and the three list
     * listeners; areaId is read once here so onResume can send it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_group_purchase, container, false);
        ButterKnife.inject(this, mRootView);
        show_by_price.setOnClickListener(this);
        show_by_sale_num.setOnClickListener(this);
        areaId = SPUtils.get(getActivity(), Action.BANG_NONG_REGION_ID, "").toString();
        prListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull-down header with the current date and time before the request
                // goes out.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                params.put("productType", ProductConstants.GROUP_PURCHASE);
                // regionId is put only when areaId was empty; otherwise the value that onResume
                // put in params is used again.
                if ("".equals(areaId)) {
                    areaId = SPUtils.get(getActivity(), Action.BANG_NONG_REGION_ID, "").toString();
                    params.put("regionId", areaId);
                }
                L.e("----1>>>" + ProductConstants.GROUP_PURCHASE);
                if (isClickPrice) {
                    params.put("priceSort", priceSortString);
                    L.e("----2>>>" + priceSortString);
                } else if (isClickSale) {
                    params.put("salesVolumeSort", salesVolumeSortString);
                    L.e("----3>>>" + salesVolumeSortString);
                } else {
                    L.e("----4>>>");
                    params.remove("priceSort");
                    params.remove("salesVolumeSort");
                }
                // Refresh reloads everything shown so far as page 1. If Action.count were 10,
                // three loaded pages would mean a request for 30 rows, so the list keeps its
                // length and pageNumber stays in step.
                L.e("----5>>>" + String.valueOf(pageNumber * Action.count));
                params.put("pageNumber", "1");
                params.put("pageCount", String.valueOf(pageNumber * Action.count));
                // Key 1 tells the callback to refresh the adapter's rows and end the pull
                // animation.
                MyNetUtils.takeParmToNet(1, NetURL.GROUP_PURCHASE_GOODS_LIST, params, back,
                        getActivity(), true);
            }
        });
        listView = prListView.getRefreshableView();
        footView = getActivity().getLayoutInflater().inflate(R.layout.footer, null);
        prListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                    // pageNumber is incremented before the request, so the next page is asked for
                    // even if this one returns nothing; the counter is not decremented on an empty
                    // reply, only on a failed request.
                    pageNumber++;
                    // The footer is taken off again in the callback, whatever the status.
                    listView.addFooterView(footView);
                    // Load-more sends the active sort key again so the next page follows the same
                    // order as the rows already shown.
                    if (isClickPrice) {
                        params.put("priceSort", priceSortString);
                    } else if (isClickSale) {
                        params.put("salesVolumeSort", salesVolumeSortString);
                    } else {
                        params.remove("priceSort");
                        params.remove("salesVolumeSort");
                    }
                    // Here pageNumber is the page index and pageCount the size of one page,
                    // whereas refresh sends page 1 with a multiplied count.
                    params.put("pageNumber", String.valueOf(pageNumber));
                    params.put("pageCount", String.valueOf(Action.count));
                    Log.i(TAG, "pageNumber = " + params.get("pageNumber") + ", pageCount" + params.get("pageCount"));
                    // Key 2 makes the callback append the rows, or show a toast when none come
                    // back.
                    MyNetUtils.takeParmToNet(2, NetURL.GROUP_PURCHASE_GOODS_LIST, params, back,
                            getActivity(), true);
            }
        });
        prListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Goods goods = (Goods) parent.getItemAtPosition(position);
                if (goods == null) { // the load-more footer
                    return;
                }
                // Opens the details screen with the tapped Goods passed as the "goods" extra.
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("goods", goods);
                getActivity().startActivity(intent);
            }
        });

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a key-0 request that reloads everything shown so far as one page:
        // page 1 with pageNumber * 6 rows, as a pull-down refresh does.
        params.put("regionId", areaId);
        params.put("productType", ProductConstants.GROUP_PURCHASE);
        params.put("pageNumber", "1");
        params.put("pageCount", String.valueOf(pageNumber * Action.count));
        L.e("----77777>>>" + ProductConstants.GROUP_PURCHASE + "----" + String.valueOf(pageNumber) + String.valueOf(Action.count));
        // onResume leaves pageNumber and any sort key still in params as they are, so the reload
        // keeps both the length and the order chosen earlier.
        MyNetUtils.takeParmToNet(0, NetURL.GROUP_PURCHASE_GOODS_LIST, params, back,
                getActivity(), true);
    }

    /**
     * The one callback for every request; it tells the requests apart by responseEntity.getKey(),
     * matched against the first argument given to takeParmToNet, and each path through it closes
     * the round progress dialog.
     */
    AjaxCallBack back = new AjaxCallBack() {
        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {
            // An answer that arrives after onDestroyView has reset the views is dropped.
            if (prListView == null) {
                MyProgressDialogUtil.closeRoundProcessDialog();
                return;
            }
            switch (responseEntity.getStatus()) {
                case 0:
                    // Only status 0 is parsed; any other status ends the refresh and the load-more
                    // below.
                    String jsonArrayList = responseEntity.getContentAsString().trim();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<Goods>>() {
                    }.getType();
                    goodsList = gson.fromJson(jsonArrayList, listType);
                    switch (responseEntity.getKey()) {
                        // Key 0 builds a new adapter from just this reply, dropping earlier rows;
                        // it skips onRefreshComplete because no pull is under way.
                        case 0:
                            goodsAdapter = new GoodsAdapter(getActivity(), goodsList, R.layout.goods_item);
                            prListView.setAdapter(goodsAdapter);
                            MyProgressDialogUtil.closeRoundProcessDialog();
                            return;
                        case 1:
                            // Without an earlier key-0 response the refreshed rows make goodsAdapter.
                            if (goodsAdapter == null) {
                                goodsAdapter = new GoodsAdapter(getActivity(), new ArrayList<Goods>(), R.layout.goods_item);
                                prListView.setAdapter(goodsAdapter);
                            }
                            goodsAdapter.refresh(goodsList);
                            prListView.onRefreshComplete();
                            MyProgressDialogUtil.closeRoundProcessDialog();
                            return;
                        case 2:
                            if (goodsList != null && goodsList.size() > 0) {
                                goodsAdapter.loadMore(goodsList);
                            } else {
                                Toast.makeText(getActivity(), "没有更多数据",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Removing the footer here pairs with the addFooterView in
                            // onLastItemVisible, so the next load-more can add it again.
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
                pageNumber--;
            }
            // On failure these run for any key, even when no pull or footer is active.
            prListView.onRefreshComplete();
            listView.removeFooterView(footView);
            MyProgressDialogUtil.closeRoundProcessDialog();
        }
    };

    /**
     * Each sort button sets paging back to 1 and sends a key-0 request for one page, so the list
     * is rebuilt in the new order. The other sort key is set to an empty string rather than
     * removed, and stays that way in params until its own button is clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_by_price:
                pageNumber = 1;
                isClickPrice = true;
                isClickSale = false;
                if (isFirstClickPrice) {
                    priceSortString = DOWN;
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.down);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    show_by_price.setCompoundDrawables(null, null, rightDrawable, null);
                    show_by_price.setGravity(Gravity.CENTER);
                    isFirstClickPrice = false;
                } else {
                    priceSortString = UP;
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.up);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    show_by_price.setCompoundDrawables(null, null, rightDrawable, null);
                    isFirstClickPrice = true;
                }
                // regionId is not put here; the value left in params by onResume or a refresh goes
                // along.
                params.put("priceSort", priceSortString);
                params.put("salesVolumeSort", "");
                params.put("productType", ProductConstants.GROUP_PURCHASE);
                params.put("pageNumber", String.valueOf(pageNumber));
                params.put("pageCount", String.valueOf(Action.count));
                MyNetUtils.takeParmToNet(0, NetURL.GROUP_PURCHASE_GOODS_LIST, params, back,
                        getActivity(), true);
                break;
            case R.id.show_by_sale_num:
                pageNumber = 1;
                isClickPrice = false;
                isClickSale = true;
                if (isFirstClickSale) {
                    // The sales button follows the same DOWN then UP toggle as price.
                    salesVolumeSortString = DOWN;
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.down);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    show_by_sale_num.setCompoundDrawables(null, null, rightDrawable, null);
                    isFirstClickSale = false;
                } else {
                    salesVolumeSortString = UP;
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.up);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                            rightDrawable.getMinimumHeight());
                    show_by_sale_num.setCompoundDrawables(null, null, rightDrawable, null);
                    isFirstClickSale = true;
                }
                params.put("salesVolumeSort", salesVolumeSortString);
                params.put("priceSort", "");
                params.put("productType", ProductConstants.GROUP_PURCHASE);
                params.put("pageNumber", String.valueOf(pageNumber));
                params.put("pageCount", String.valueOf(Action.count));
                MyNetUtils.takeParmToNet(0, NetURL.GROUP_PURCHASE_GOODS_LIST, params, back,
                        getActivity(), true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the view inflated in onCreateView: null before that runs, and still the old view
     * after onDestroyView.
     */
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
