/*
 * Shows the line items of one order in a caller-chosen layout with good_name, good_price,
 * good_num, good_totalPrice and good_image views. Each OrderDetailsEntity carries its product as a
 * JSON string, which fastjson parses into a Goods for the name, unit price and image. The
 * returnOder string given at construction switches every row between two modes: returned
 * quantities with a total computed here, or the ordered quantity with the stored amount. loadMore
 * and refresh change the backing list and notify the view. Images go through the shared
 * ImageLoader with disk caching and rounded corners.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.djkj.model.OrderDetailsEntity;

import util.NetURL;

public class OrderDetailAdapter extends BaseAdapter {
    static final String TAG = "OrderDetailAdapter";

    LayoutInflater layoutInflater;
    Context context;
    private List<OrderDetailsEntity> data;
    /**
     * Only the exact value "returnOder" turns on return mode; null or any other text shows the
     * normal order figures.
     */
    private String returnOder;
    /**
     * Overwritten on each getView with the goods of the row just bound, so it holds only the
     * latest row's product.
     */
    private Goods goodses;
    private int listviewItem;
    private ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * cacheOnDisc(true) stores downloaded images on disk, and RoundedBitmapDisplayer(5) rounds
     * their corners with a radius of 5. The deprecation warning comes from the cacheOnDisc builder
     * call.
     */
    @SuppressWarnings("deprecation")
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer(5)).build();//图片圆角显示

    public OrderDetailAdapter(Context context, List<OrderDetailsEntity> data, String returnOder, int listviewItem) {
    	this.returnOder = returnOder;
        this.data = data;
        this.listviewItem = listviewItem;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void loadMore(List<OrderDetailsEntity> moreData) {
        // Null or empty pages leave the list unchanged and skip the redraw.
        if (moreData != null && moreData.size() > 0) {
            data.addAll(moreData);
            this.notifyDataSetChanged();
        }
    }

    public void refresh(List<OrderDetailsEntity> moreData) {
        // With a null backing list only the notify runs; otherwise moreData must be non-null,
        // since addAll throws on null.
        if (data != null) {
            data.clear();
            data.addAll(moreData);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DataWrapper dataWrapper;
        TextView good_name; //商品名称
        TextView good_price; //商品单价
        TextView good_num;//商品数量
        TextView good_totalPrice;
        ImageView good_image;//商品图片

        if (convertView == null) {
            convertView = layoutInflater.inflate(listviewItem, null);

            good_name = (TextView) convertView.findViewById(R.id.good_name);
            good_price = (TextView) convertView.findViewById(R.id.good_price);
            good_num = (TextView) convertView.findViewById(R.id.good_num);
            good_totalPrice = (TextView) convertView.findViewById(R.id.good_totalPrice);
            good_image = (ImageView) convertView.findViewById(R.id.good_image);

            // The constructor takes the total price before the quantity, so the arguments follow
            // that order rather than the order in which the locals are declared.
            dataWrapper = new DataWrapper(good_name, good_price, good_totalPrice, good_num, good_image);
            convertView.setTag(dataWrapper);
        } else {
            dataWrapper = (DataWrapper) convertView.getTag();

            good_name = dataWrapper.good_name;
            good_price = dataWrapper.good_price;
            good_num = dataWrapper.good_num;
            good_totalPrice = dataWrapper.good_totalPrice;
            good_image = dataWrapper.good_image;

        }
        OrderDetailsEntity orderDetail = data.get(position);
		// The product is stored as JSON inside each detail entity and decoded on every bind.
		Goods goods = JSON.parseObject(orderDetail.getProductsJSON(),
				Goods.class);
		// Html.fromHtml renders the font tag, so the price part appears in the given colour.
		good_price.setText(Html.fromHtml("单价：<font color=\"#FB5858\"> ￥" + goods.getPresentPrice()));
		//若为退货单，让总单价和数量显示回退的数量。
		if("returnOder".equals(returnOder)){
			good_num.setText("商品数量：" + orderDetail.getHanod());
			int num = orderDetail.getHanod();
			// Trace: hanod 3 with present price "12.5" gives 3 × 12.5 = 37.5, shown as ￥37.5. A
			// price that is not a number makes parseFloat throw NumberFormatException.
			float totalPrice = num*Float.parseFloat(goods.getPresentPrice());
			good_totalPrice.setText(Html.fromHtml("总价：<font color=\"#FB5858\"> ￥" + totalPrice));
		}else{
			good_num.setText("商品数量：" + orderDetail.getTnorootl());
			// Normal orders show the stored line amount instead of multiplying price by quantity.
			good_totalPrice.setText(Html.fromHtml("总价：<font color=\"#FB5858\"> ￥" + orderDetail.getAmount()));
		}
		// The same JSON is decoded again into the goodses field, which then supplies the image
		// path and the name.
		goodses = JSON.parseObject(orderDetail.getProductsJSON(), Goods.class);
		imageLoader.displayImage(NetURL.BASE_URL + goodses.getImageURL(), good_image, options);
        good_name.setText("商品名称：" + goodses.getName());
        return convertView;
    }

    // ****************** 这里DataWrapper储存数据*********************
    private final class DataWrapper {

        public TextView good_name; //商品名称
        public TextView good_price; //商品单价
        public TextView good_num;//商品数量
        public TextView good_totalPrice;
        public ImageView good_image;//商品图片

        /**
         * Takes the total price before the quantity; callers must pass arguments in this order.
         */
        public DataWrapper(TextView good_name, TextView good_price, TextView good_totalPrice, TextView good_num, ImageView good_image) {
            super();
            this.good_name = good_name;
            this.good_price = good_price;
            this.good_totalPrice = good_totalPrice;
            this.good_num = good_num;
            this.good_image = good_image;
        }

    }
}
