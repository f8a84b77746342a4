/*
 * Shows Goods in a list row whose layout id the caller chooses; that layout must contain title,
 * description, price, originalPrice, belonging and goods_img views. loadMore appends a page to the
 * backing list and refresh replaces its contents, and both then notify the list view. getView
 * fills in the text fields, labels where the product comes from, strikes through the original
 * price, and asks the shared ImageLoader to load the picture from a URL under NetURL.BASE_URL.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.Goods;
import me.jerry.mymenuofwechat.djkj.model.ProductConstants;

import util.NetURL;

public class GoodsAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	Context context;
	private List<Goods> data;
	/**
	 * Layout resource id used for every row, so all rows share one layout.
	 */
	private int listviewItem;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public GoodsAdapter(Context context, List<Goods> data, int listviewItem) {
		this.data = data;
		this.listviewItem = listviewItem;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public void loadMore(List<Goods> moreData) {
		// Null or empty pages are ignored, so no needless redraw happens.
		if (moreData != null && moreData.size() > 0) {
			data.addAll(moreData);
			this.notifyDataSetChanged();
		}
	}

	public void refresh(List<Goods> moreData) {
		// When data is null nothing is copied, but the view is still notified. With a non-null
		// list, moreData must not be null, because addAll throws on a null argument.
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
		TextView title;
		TextView description;
		TextView price;
		ImageView imageView;
		TextView originalPrice;// 原价
		TextView belonging;// 兼容咱们的商品子列表，属于哪类商品

		// New rows look up their views once and wrap them in a DataWrapper tag; recycled rows read
		// the same references back from that tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(listviewItem, null);

			title = (TextView) convertView.findViewById(R.id.title);
			description = (TextView) convertView.findViewById(R.id.description);
			price = (TextView) convertView.findViewById(R.id.price);
			originalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
			belonging = (TextView) convertView.findViewById(R.id.belonging);
			imageView = (ImageView) convertView.findViewById(R.id.goods_img);

			dataWrapper = new DataWrapper(title, description, price, imageView, originalPrice, belonging);
			convertView.setTag(dataWrapper);
		} else {
			dataWrapper = (DataWrapper) convertView.getTag();

			title = dataWrapper.title;
			description = dataWrapper.description;
			price = dataWrapper.price;
			originalPrice = dataWrapper.originalPrice;
			imageView = dataWrapper.imageView;
			belonging = dataWrapper.belonging;
		}

		Goods goods = data.get(position);
		title.setText(goods.getName());
		description.setText(goods.getRemark());
		int belong = goods.getBelonging();
		boolean isTuang = goods.isProductType();
		// Starts empty, so a recycled row whose goods are neither PLATFORM nor MERCHANT shows no
		// stale label. Trace: PLATFORM with isProductType true gives 团购, PLATFORM with false gives
		// 平台, and MERCHANT gives 自营.
		String productType = "";
		if (belong == ProductConstants.PLATFORM) {
			if (isTuang) {
				productType = "团购";
			} else {
				productType = "平台";
			}
		} else if (belong == ProductConstants.MERCHANT) {
			productType = "自营";
		}
		belonging.setText(productType);
		price.setText("\u00a5 " + goods.getPresentPrice());
		originalPrice.setText("原价\u00a5 "+goods.getOriginalPrice());
		// OR-ing in the strike-through flag keeps the paint's other flags and changes nothing when
		// a recycled row already has it.
		originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );

		// The image URL is BASE_URL with the goods' image path appended directly, with no
		// separator added.
		imageLoader.displayImage(NetURL.BASE_URL + goods.getImageURL(), imageView);

		return convertView;
	}

	// ****************** 这里DataWrapper储存TextView的数据*********************
	private final class DataWrapper {

		@SuppressWarnings("unused")
		public TextView title;
		@SuppressWarnings("unused")
		public TextView description;
		@SuppressWarnings("unused")
		public TextView price;
		public ImageView imageView;
		@SuppressWarnings("unused")
		public TextView originalPrice;// 原价
		@SuppressWarnings("unused")
		public TextView belonging;// 兼容咱们的商品子列表，属于哪类商品

		public DataWrapper(TextView title, TextView description, TextView price, ImageView imageView,
				TextView originalPrice, TextView belonging) {
			super();
			this.title = title;
			this.description = description;
			this.price = price;
			this.imageView = imageView;
			this.originalPrice = originalPrice;
			this.belonging = belonging;
		}

	}
}
