/*
 * Binds a list of shopping entities to cart rows, each showing an image, name, quantity, price, a
 * check box, plus and minus buttons and a delete label. The host passes in the list and two
 * listeners. The listeners are attached only when a row view is first inflated, so they must be
 * set before the list is shown. Each control is tagged with its row position so a shared listener
 * can find the entity it acts on. An integer mode switches rows between a check-box view (0) and
 * an edit view (1) that shows delete and the quantity buttons.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.ShoppingEntity;

/**
 * 购物车项Adapter
 */
public class ShoppingListAdapter extends BaseAdapter {
	/**
	 * Attached to the check box of every newly inflated row; the box's tag holds the row position.
	 */
	private CompoundButton.OnCheckedChangeListener itemCheckedListener;

	/**
	 * One listener serves the plus, minus and delete controls; each of them carries its row
	 * position as a tag.
	 */
	private View.OnClickListener onCountChangedListener;

	/**
	 * 0 shows the check box and hides delete and the quantity buttons; 1 shows delete and the
	 * buttons and removes the check box. Starts at 0.
	 */
	private int listMode;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisc(true)
			// 设置图片圆角像素
			.displayer(new RoundedBitmapDisplayer(3)).build();

	/**
	 * Replaced by the constructor's list, which is kept by reference, so changes the caller makes
	 * to it show up after notifyDataSetChanged.
	 */
	private List<ShoppingEntity> drugShoppingEntities = new ArrayList<ShoppingEntity>();

	private LayoutInflater inflater;
	private Context context;

	public ShoppingListAdapter(Context context,
			List<ShoppingEntity> drugShoppingEntities) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		this.drugShoppingEntities = drugShoppingEntities;
		this.context = context;
	}

	public void setItemCheckedListener(
			CompoundButton.OnCheckedChangeListener itemCheckedListener) {
		this.itemCheckedListener = itemCheckedListener;
	}

	public void setOnCountChangedListener(
			View.OnClickListener onCountChangedListener) {
		this.onCountChangedListener = onCountChangedListener;
	}

	@Override
	public int getCount() {
		// A null list yields an empty view rather than an exception.
		return drugShoppingEntities != null ? drugShoppingEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return drugShoppingEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;
		if (convertView != null) {
			ret = convertView;
		} else {
			ret = inflater.inflate(R.layout.drug_shopping_list_item, parent,
					false);
		}
		// A reused row carries its ViewHolder as the tag; a fresh row has none, so the holder is
		// built below and stored back with setTag.
		ViewHolder holder = (ViewHolder) ret.getTag();
		if (convertView == null) {
			holder = new ViewHolder();
			holder.shopping_image = (ImageView) ret
					.findViewById(R.id.shopping_image);
			holder.shopping_checkBox = (CheckBox) ret
					.findViewById(R.id.shopping_checkBox);
			holder.shopping_name = (TextView) ret
					.findViewById(R.id.shopping_name);
			holder.shopping_num = (TextView) ret.findViewById(R.id.shopping_num);
			holder.shopping_price = (TextView) ret.findViewById(R.id.shopping_price);
			holder.shopping_delet = (TextView) ret.findViewById(R.id.shopping_delet);
			holder.btnInc = (ImageView) ret.findViewById(R.id.cart_item_inc);
			holder.btnDec = (ImageView) ret.findViewById(R.id.cart_item_dec);
			
			// Listeners are bound only here, on first inflation, so a listener set after rows
			// exist never reaches those rows.
			holder.shopping_checkBox
					.setOnCheckedChangeListener(itemCheckedListener);
			holder.btnInc.setOnClickListener(onCountChangedListener);
			holder.btnDec.setOnClickListener(onCountChangedListener);
			holder.shopping_delet.setOnClickListener(onCountChangedListener);
			ret.setTag(holder);
		}

		ShoppingEntity shoppingEntity = drugShoppingEntities.get(position);
		// 商品名称
		String shoppingName = shoppingEntity.getName();
		holder.shopping_name.setText(shoppingName);
		// 商品数量
		String shoppingNum = shoppingEntity.getNum();
		holder.shopping_num.setText(shoppingNum);
		// 商品价格
		String shoppingPrice = shoppingEntity.getPrice();
		// The price is prefixed with a currency sign and coloured through an HTML font tag.
		holder.shopping_price.setText(Html.fromHtml("<font color=\"#FB5858\"> ￥" + shoppingPrice));
		// 加载网络图片
		String URL = shoppingEntity.getImageURL();
		// Entity image paths are relative and are appended to a fixed server prefix before loading
		// into the row.
		imageLoader.displayImage("http://203.0.113.1/bnsc" + URL, holder.shopping_image,
				options);

		// Visibilities are reset on every bind because a recycled row keeps whatever the previous
		// position set.
		holder.shopping_checkBox.setVisibility(View.VISIBLE);
		holder.shopping_num.setVisibility(View.VISIBLE);
		
		holder.btnDec.setVisibility(View.INVISIBLE);
		holder.btnInc.setVisibility(View.INVISIBLE);
		
		// The position tags let the shared listeners map a clicked control back to its entity.
		// They are refreshed on each bind because a recycled row may now show another position.
		holder.shopping_checkBox.setTag(position);
		holder.btnInc.setTag(position);
		holder.btnDec.setTag(position);
		holder.shopping_delet.setTag(position);
		// 数量不大于1时禁用减少按钮
		if (Integer.parseInt(shoppingEntity.getNum()) <= 1) {
			// parseInt needs getNum() to hold a plain integer, or it throws NumberFormatException.
			// With "1" the minus button is disabled; with "3" it is enabled.
			holder.btnDec.setEnabled(false);
		} else {
			holder.btnDec.setEnabled(true);
		}
		boolean isChecked = shoppingEntity.isChecked();
		if (listMode == 0) {
			holder.shopping_delet.setVisibility(View.GONE);
			
			// setChecked on a recycled box calls itemCheckedListener whenever the stored state
			// differs from the box's current state.
			holder.shopping_checkBox.setChecked(isChecked);
			holder.btnDec.setVisibility(View.INVISIBLE);
			holder.btnInc.setVisibility(View.INVISIBLE);
			holder.shopping_checkBox.setVisibility(View.VISIBLE);
		} else if (listMode == 1) {
			holder.shopping_delet.setVisibility(View.VISIBLE);
			
			holder.btnDec.setVisibility(View.VISIBLE);
			holder.btnInc.setVisibility(View.VISIBLE);
			// The check state is still set while the box is hidden, so it is correct when the mode
			// switches back.
			holder.shopping_checkBox.setChecked(isChecked);
			holder.shopping_checkBox.setVisibility(View.GONE);
		}
		return ret;
	}

	
	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		public ImageView btnDec;
		public ImageView shopping_image;
		public CheckBox shopping_checkBox;
		public ImageView btnInc;
		public TextView shopping_name;
		public TextView shopping_num;
		public TextView shopping_price;
		public TextView shopping_delet;
	}

	/**
	 * Flips listMode between 0 and 1 and redraws every visible row; any other mode value is left
	 * unchanged.
	 */
	public void switchEditMode() {
		if (listMode == 1) {
			listMode = 0;
		} else if (listMode == 0) {
			listMode = 1;
		}
		notifyDataSetChanged();
	}

}
