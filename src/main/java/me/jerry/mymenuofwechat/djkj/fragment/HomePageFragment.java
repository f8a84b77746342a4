/*
 * Builds a home page: after inflating and binding the layout it requests index data with key 0,
 * shows the saved region name, and points seven category buttons at one listener. The network
 * callback parses the reply into a HomePageEntity and keeps its carousel, category and product
 * lists. It then fills the ad carousel with base-URL-prefixed image URLs, appends six asset tiles
 * to the goods strip and closes the progress dialog. The category list filled by the callback is
 * read later by the click listener, which maps each button to a fixed list position and opens
 * GoodsShowActivity. The isFisrt flag, cleared in onResume, limits tile adding.
 */
package me.jerry.mymenuofwechat.djkj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.activity.GoodsShowActivity;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.djkj.model.HomePageEntity;
import me.jerry.mymenuofwechat.djkj.model.ProductSorts;
import me.jerry.mymenuofwechat.widgets.ImageCycleView;

import util.Action;
import util.MyNetUtils;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.SPUtils;

public class HomePageFragment extends BaseFragment {
    private View mRootView;
    private ArrayList<HomePageEntity.PhotoCarouselImgListEntity> phtoNets;
    private HomePageEntity homePageEntities;
    private ArrayList<ProductSorts> productSortsEntities = null;
    private ArrayList<Goods> productsListEntities;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = null;
    @InjectView(R.id.ad_view)
    ImageCycleView adView;
    @InjectView(R.id.good_layout)
    LinearLayout good_layout;
    @InjectView(R.id.main_scroll)
    ScrollView mainScroll;
    @InjectView(R.id.home_img1)
    ImageButton homeImg1;
    @InjectView(R.id.home_img2)
    ImageButton homeImg2;
    @InjectView(R.id.home_img3)
    ImageButton homeImg3;
    @InjectView(R.id.home_img4)
    ImageButton homeImg4;
    @InjectView(R.id.home_img6)
    ImageButton homeImg6;
    @InjectView(R.id.home_img5)
    ImageButton homeImg5;
    @InjectView(R.id.home_img7)
    ImageButton homeImg7;
    @InjectView(R.id.area_name)
    TextView area_name;
    private String goodsName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Binding must come before the listener setup below, since the buttons are null until
        // then.
        ButterKnife.inject(this, mRootView);
        // Request key 0 is what the callback's inner switch matches.
        MyNetUtils.noParamToNet(0, NetURL.INDEX_MESSAGE_INDEX, back, getActivity(), true);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        homeImg1.setOnClickListener(myOnClickListener);
        homeImg2.setOnClickListener(myOnClickListener);
        homeImg3.setOnClickListener(myOnClickListener);
        homeImg4.setOnClickListener(myOnClickListener);
        homeImg5.setOnClickListener(myOnClickListener);
        homeImg6.setOnClickListener(myOnClickListener);
        homeImg7.setOnClickListener(myOnClickListener);
        // The region name comes from shared preferences and defaults to an empty label when none
        // was saved.
        String regionName = SPUtils.get(getActivity(), Action.BANG_NONG_REGION_NAME, "").toString();
        area_name.setText(regionName);


        return mRootView;
    }


    AjaxCallBack back = new AjaxCallBack() {
        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {

            // An answer that arrives after onDestroyView has reset the views is dropped.
            if (good_layout == null) {
                MyProgressDialogUtil.closeRoundProcessDialog();
                return;
            }
            // Status 0 is handled as a usable reply, and any other status only closes the progress
            // dialog.
            switch (responseEntity.getStatus()) {

                case 0:
                    String jsonArrayList = responseEntity.getContentAsString().trim();
                    // The inner switch has no break, so a key other than 0 falls through into
                    // default and still closes the dialog.
                    switch (responseEntity.getKey()) {
                        case 0:

                            // A body reading "null" skips parsing and leaves earlier lists and
                            // views as they were, but the dialog is still closed.
                            if (jsonArrayList != null && !"null".equals(jsonArrayList)) {
                                homePageEntities = JSON.parseObject(jsonArrayList, HomePageEntity.class);
                                // The casts require the entity's getters to return ArrayList
                                // instances.
                                phtoNets = (ArrayList<HomePageEntity.PhotoCarouselImgListEntity>) homePageEntities.getPhotoCarouselImgList();
                                productSortsEntities = (ArrayList<ProductSorts>) homePageEntities.getProductSorts();
                                productsListEntities = (ArrayList<Goods>) homePageEntities.getProductsList();
                                showImgeView();
                                showGoodsView();
                                shwoHomeImgeView();
                            }
                            MyProgressDialogUtil.closeRoundProcessDialog();
                            return;
                    }

                default:
                    MyProgressDialogUtil.closeRoundProcessDialog();
                    break;

            }


        }
    };
    /**
     * Set once showGoodsView has added tiles, and cleared by onResume.
     */
    boolean isFisrt = false;

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets the next reply add six more tiles; good_layout is not emptied
        // first, so they go after the existing ones.
        isFisrt = false;
    }

    public void showGoodsView() {
        // the goods strip is only filled once until the fragment resumes again
        if (isFisrt == false) {

            // Display size in pixels sets the tile size: on a 1080 by 1920 screen each tile is 270
            // wide and 240 high, with an 8 pixel left margin.
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

            // Tiles are cached on disc and drawn with rounded corners of radius 3.
            options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .displayer(new RoundedBitmapDisplayer(3))
                    .build();

            for (int i = 0; i < 6; i++) {
                ImageView tile = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 4, height / 8);
                lp.setMargins(8, 0, 0, 0);
                // Loop index i picks bundled assets image0.png through image5.png.
                imageLoader.displayImage("assets://image" + i + ".png", tile, options);
                tile.setLayoutParams(lp);
                good_layout.addView(tile);

                // The flag is set inside the loop, but the guard is tested only once, so all six
                // tiles are added in one pass.
                isFisrt = true;
            }
        }
    }


    public void shwoHomeImgeView() {
    }

    /**
     * Each carousel entry's relative path is prefixed with NetURL.BASE_URL, so a path a/b.png
     * becomes BASE_URL followed by a/b.png. An empty list passes an empty URL list.
     */
    public void showImgeView() {
        final ArrayList<String> mImageUrl = new ArrayList<String>();

        for (int i = 0; i < phtoNets.size(); i++) {
            mImageUrl.add(NetURL.BASE_URL + phtoNets.get(i).getImageURL());
        }
        // The ad view is looked up again from the root view by the same id the injector used.
        adView = (ImageCycleView) mRootView.findViewById(R.id.ad_view);
        adView.setImageResources(mImageUrl, mAdCycleViewListener);
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // 载入图片方法，供ImageCycleView从外面传入图片加载方式。
            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }

    };

    /**
     * Null until onCreateView has run.
     */
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset nulls the bound views, which the callback's good_layout check relies on to drop
        // late replies.
        ButterKnife.reset(this);
    }

    class MyeOnClickListener implements View.OnClickListener {
        Goods p;

        MyeOnClickListener(Goods p) {

            this.p = p;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Shared by all seven category buttons, it tells them apart by comparing view ids.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // If no categories were loaded, or the click came from another view, sortId stays 0 and
            // goodsName keeps its last value, yet the activity still starts.
            int sortId = 0;
            // Buttons map to fixed list positions, for example homeImg2 to index 3 and homeImg7 to
            // index 6, so the list is expected to hold at least seven sorts; the size check only
            // excludes an empty list.
            if (productSortsEntities != null && productSortsEntities.size() > 0) {
                if (v.getId() == homeImg1.getId()) {
                    sortId = productSortsEntities.get(0).getId();
                    goodsName = "食品饮料";
                } else if (v.getId() == homeImg2.getId()) {
                    sortId = productSortsEntities.get(3).getId();
                    goodsName = "文体五金";
                } else if (v.getId() == homeImg3.getId()) {
                    sortId = productSortsEntities.get(5).getId();
                    goodsName = "居家日用";
                } else if (v.getId() == homeImg4.getId()) {
                    sortId = productSortsEntities.get(1).getId();
                    goodsName = "饮料烟酒";
                } else if (v.getId() == homeImg5.getId()) {
                    sortId = productSortsEntities.get(2).getId();
                    goodsName = "副食粮油";
                } else if (v.getId() == homeImg6.getId()) {
                    sortId = productSortsEntities.get(4).getId();
                    goodsName = "洗涤日化";
                } else if (v.getId() == homeImg7.getId()) {
                    sortId = productSortsEntities.get(6).getId();
                    goodsName = "其他";
                }
            }
            // The chosen sort id and name travel to GoodsShowActivity as the goodsTypeId and
            // goodsName extras.
            Intent intent = new Intent(getActivity(), GoodsShowActivity.class);
            intent.putExtra("goodsTypeId", sortId);
            intent.putExtra("goodsName", goodsName);
            getActivity().startActivity(intent);

        }
    }
}
