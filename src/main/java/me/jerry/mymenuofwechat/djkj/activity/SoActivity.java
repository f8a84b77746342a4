/*
 * Runs a goods search screen in two stages. Each edit of the search box posts eChanged, which
 * rebuilds the suggestion list so that it holds one row with the current text. Tapping that row
 * hides the suggestions, shows the results area, and posts the trimmed text plus the cached region
 * id to the mall goods-list endpoint. netBack parses the reply into Goods and either fills the
 * results list through showView or clears it and shows the no-results view, closing the progress
 * dialog in every branch. Tapping a result opens its details screen and closes this one.
 */
package me.jerry.mymenuofwechat.djkj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.adapter.GoodsAdapter;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.djkj.model.ProductConstants;

import util.Action;
import util.L;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.SPUtils;
import util.T;

public class SoActivity extends BaseActivity {

    static final String TAG = "SoActivity";

    SimpleAdapter adapter;
    private ListView article_list_view;
    private ListView mListView;
    private EditText eSearch;
    private ImageView ivDeleteText;
	private LinearLayout back;  //返回键
    /**
     * Backing rows for the suggestion SimpleAdapter; each row is a map whose "text" key is bound
     * to R.id.text2, and after the first edit eChanged keeps exactly one row in it.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    private RelativeLayout noSearchData;
    private List<Goods> goodsList; //商品列表
    private GoodsAdapter goodsAdapter; //商品列表适配器
    LinearLayout soArticleLinearLayout;
    private ArrayList<String> mListText = new ArrayList<String>();

    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread after
     * the current callback returns.
     */
    Handler myhandler = new Handler();
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.so);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        noSearchData = (RelativeLayout)findViewById(R.id.no_search_data);

        // The watcher and the delete-icon listener touch ivDeleteText and mListView only when
        // events fire, which happens after onCreate has assigned both.
        set_eSearch_TextChanged();
        set_ivDeleteText_OnClick();

        set_mListView_adapter();
        soArticleLinearLayout = (LinearLayout) findViewById(R.id.so_article_linear_layout);
        article_list_view = (ListView)findViewById(R.id.article_list_view);
        // Must come after set_mListView_adapter, which is where mListView is first assigned.
        mListView.setTextFilterEnabled(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    private void set_mListView_adapter() {

        mListView = (ListView) findViewById(R.id.mListView);
        // Raises the suggestion list above its siblings in the parent so it overlays the results
        // area while the user types.
        mListView.bringToFront();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swaps the suggestion list for the results area before the request is sent.
                mListView.setVisibility(View.GONE);
                soArticleLinearLayout.setVisibility(View.VISIBLE);
                // position is always 0 here because eChanged leaves a single row; typing "  apple
                // " searches for "apple".
                params.put("productName",mData.get(position).get("text").toString().trim());
                // The region id defaults to an empty string when none is cached; both keys are
                // overwritten on each search because params is a shared field.
                String regionId = SPUtils.get(SoActivity.this,Action.BANG_NONG_REGION_ID,"").toString();
                params.put("regionId",regionId);
                // Request key 0 is the value netBack's inner switch matches to treat the reply as
                // a goods list.
                MyNetUtils.takeParmToNet(0,NetURL.MALL_GOODS_LIST
                        ,params,netBack,SoActivity.this,true);
                L.e(NetURL.MALL_GOODS_LIST);
            }

        });


        adapter = new SimpleAdapter(this, mData, R.layout.so_list_view_item,
                new String[] { "text" }, new int[] { R.id.text2});
        mListView.setAdapter(adapter);
    }


    //搜索请求参数
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    AjaxCallBack netBack = new AjaxCallBack() {
        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {
            // Status 0 with key 0 is the only path that reads the body; any other status skips to
            // the dialog close at the end.
            switch (responseEntity.getStatus()) {
                case 0:
                    String result = responseEntity.getContentAsString()
                            .trim();

                    switch (responseEntity.getKey()) {

                        case 0:
                            goodsList = JSON.parseObject(result,
                                    new TypeReference<ArrayList<Goods>>() {});
                            if (goodsList != null && goodsList.size() > 0) {
                                showView();//获取并显示商品列表
                                MyProgressDialogUtil
                                        .closeRoundProcessDialog();
                            } else {
                                //商品列表为空，清除上次的结果，显示无搜索结果信息
                                article_list_view.setAdapter(null);
                                noSearchData.setVisibility(View.VISIBLE);
                                MyProgressDialogUtil
                                        .closeRoundProcessDialog();
                            }
                            // Returns rather than breaking so the outer switch does not fall into
                            // its default branch, since each inner branch has already closed the
                            // dialog.
                            return;

                        default:
                            MyProgressDialogUtil
                                    .closeRoundProcessDialog();
                            return;
                    }

                default:
                    break;
            }
            MyProgressDialogUtil.closeRoundProcessDialog();
        }
    };



    public void showView() {
        // A new adapter is built for each result list, replacing any earlier one.
        goodsAdapter = new GoodsAdapter(this, goodsList,
                R.layout.goods_item);
        article_list_view.setAdapter(goodsAdapter);


        article_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Goods goods = (Goods) parent.getItemAtPosition(position);
                // Opens details unless the item belongs to the platform and is not a product type;
                // for example belonging equal to PLATFORM with isProductType() false shows the
                // toast instead.
                if (ProductConstants.PLATFORM != goods.getBelonging() || goods.isProductType()) {
                    Intent intent = new Intent(SoActivity.this,
                            GoodsDetailsActivity.class);
                    // The whole Goods object travels as the "goods" extra, and finish removes this
                    // search screen so going back from the details skips it.
                    intent.putExtra("goods", goods);
                    startActivity(intent);
                    finish();
                } else {
                    T.show(SoActivity.this, "抱歉，目前没有平台商品信息", 1000);
                }

            }
        });
        // Hides the no-results view that an earlier empty search may have shown.
        noSearchData.setVisibility(View.GONE);
    }

    Runnable eChanged = new Runnable(){

        public void run() {
            // Read when the runnable executes, so the row always reflects what the box holds at
            // that moment.
            String str = eSearch.getText().toString();
            mData.clear();
            getmDataSub(mData,str);
            adapter.notifyDataSetChanged();
        }
    };

    //设置查询框文本变化事件处理
    private void set_eSearch_TextChanged(){
        eSearch =  (EditText)findViewById(R.id.so_text);
        eSearch.addTextChangedListener(new TextWatcher(){

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            public void afterTextChanged(Editable s) {

                // Any edit, including clearing, brings the suggestion list back over the results.
                mListView.setVisibility(View.VISIBLE);
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);

                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
                // Defers the list rebuild to the handler instead of changing the adapter inside
                // the watcher callback.
                myhandler.post(eChanged);
            }
        });

    }

    /**
     * Appends one map whose "text" key holds the query as typed, untrimmed; an empty box still
     * yields one row.
     */
    private void getmDataSub(ArrayList<Map<String, Object>> mDataSubs,String string) {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("text", string);
        mDataSubs.add(map);

    }

    //设置删除图片点击事件处理
    private void set_ivDeleteText_OnClick(){
        ivDeleteText = (ImageView)findViewById(R.id.ivDeleteText);
        ivDeleteText.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides this icon again and leaves
                // a single empty suggestion row.
                eSearch.setText("");


            }
        });
    }
}
