/*
 * Binds a caller-supplied list of AddressEntity to rows of the address_select_list_item layout,
 * each showing a name, a phone number and an address. Unlike the management list, these rows carry
 * no delete control, and the adapter never changes the list. getView needs the inflater, and only
 * the two-argument constructor sets it.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.AddressEntity;

public class AddressSelectAdapter extends BaseAdapter {
	private List<AddressEntity> addressEntities = new ArrayList<AddressEntity>();
	private LayoutInflater inflater;
	private Context context;
	public AddressSelectAdapter() {
		super();
	}
	public AddressSelectAdapter(Context context,List<AddressEntity> addressEntities){
		// The field is always null at this point, so the inflater is always built from the given
		// context.
		if (inflater == null) {  
	        inflater = LayoutInflater.from(context);  
	    }  
		this.addressEntities = addressEntities;
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view does not ask getItem or getView for any
		// position.
		return addressEntities!=null?addressEntities.size():0;
	}

	@Override
	public Object getItem(int position) {
		return addressEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflating with a null parent drops the root's layout_* attributes; the SuppressLint silences
	 * the lint warning about this.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;  
		// On first inflation the three TextViews are found once and kept in the tag; recycled rows
		// take them from there.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.address_select_list_item,null);
			viewHolder = new ViewHolder();
			viewHolder.address_name = (TextView) convertView.findViewById(R.id.address_name);
			viewHolder.address_phone = (TextView) convertView.findViewById(R.id.address_phone);
			viewHolder.address_message = (TextView) convertView.findViewById(R.id.address_message);
			
			convertView.setTag(viewHolder);  
		}else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        } 
		viewHolder.address_name.setText(addressEntities.get(position).getUserName());
		viewHolder.address_phone.setText(addressEntities.get(position).getUserPhone());
		viewHolder.address_message.setText(addressEntities.get(position).getAddress());

		return convertView;
	}
	private class ViewHolder {  
	    public TextView address_name;
	    public TextView address_phone;
	    public TextView address_message;
    }
}
