/*
 * Lists the ShoppingEntity items shown on a payment result screen, one pay_result_show_item row
 * per entity with total price, quantity, name, unit price and picture. Texts get fixed Chinese
 * labels. The picture URL is NetURL.BASE_URL plus the entity's image path, loaded through the
 * shared ImageLoader. getView needs the inflater, and only the two-argument constructor sets it.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;

import util.NetURL;

public class PayResultShowAdapter extends BaseAdapter {
	private List<ShoppingEntity> entities = new ArrayList<ShoppingEntity>();
	private LayoutInflater inflater;
	private Context context;

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Stores downloaded images on disk and rounds their corners with a radius of 3.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(3)).build();
	public PayResultShowAdapter() {
		super();
	}

	public PayResultShowAdapter(Context context, List<ShoppingEntity> entities) {
		// The field is always null here, so the inflater always comes from the given context.
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		this.entities = entities;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are not asked for any position.
		return entities != null ? entities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up once and stored in the tag; recycled rows reuse the
		// ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_result_show_item, null);
			viewHolder = new ViewHolder();
			viewHolder.shopping_price = (TextView) convertView.findViewById(R.id.shopping_price);
			viewHolder.shopping_num = (TextView) convertView.findViewById(R.id.shopping_num);
			viewHolder.shopping_name = (TextView) convertView.findViewById(R.id.shopping_name);
			viewHolder.shopping_single_price = (TextView) convertView.findViewById(R.id.shopping_single_price);
			viewHolder.shopping_image = (ImageView) convertView.findViewById(R.id.shopping_image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each value is appended to its label as is; for example, a total price of 25.0 shows as
		// 总价：25.0.
		viewHolder.shopping_price.setText("总价：" + entities.get(position).getTotalPrice());
		viewHolder.shopping_num.setText("数量：" + entities.get(position).getNum());
		viewHolder.shopping_name.setText("名称：" + entities.get(position).getName());
		viewHolder.shopping_single_price.setText("单价：" + entities.get(position).getPrice());
		
		// Concatenation adds no separator, so the entity's image path must fit directly after
		// BASE_URL.
		String imageUrl =NetURL.BASE_URL+ entities.get(position).getImageURL();
		imageLoader.displayImage(imageUrl, viewHolder.shopping_image,options);
		return convertView;
	}

	private class ViewHolder {
		public TextView shopping_price;
		public TextView shopping_num;
		public TextView shopping_name;

		public TextView shopping_single_price;
		public ImageView shopping_image;
	}
}
