/*
 * Binds a caller-supplied list of AddressEntity to rows of the address_list_item layout. Each row
 * shows a name, a phone number and an address, plus a delete icon. Tapping the icon removes that
 * entry from the shared list, refreshes the list view, and builds a parameter map that holds the
 * removed entry's id under the key "arg1". The back callback checks a response status and its
 * content string. getView needs the inflater, and only the two-argument constructor sets it.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.AddressEntity;

import util.T;

public class AddressMangeAdapter extends BaseAdapter {
	/**
	 * The two-argument constructor replaces this with the caller's list reference, so removals
	 * made here also show in the caller's list.
	 */
	private List<AddressEntity> addressEntities = new ArrayList<AddressEntity>();
	private LayoutInflater inflater;
	private Context context;

	public AddressMangeAdapter() {
		super();
	}

	public AddressMangeAdapter(Context context, List<AddressEntity> addressEntities) {
		// The field is always null at this point, so the inflater is always built from the given
		// context.
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		this.addressEntities = addressEntities;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are never reached for it.
		return addressEntities != null ? addressEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return addressEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On first inflation the child views are looked up once and stored in the tag; recycled
		// rows reuse that ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.address_name = (TextView) convertView.findViewById(R.id.address_name);
			viewHolder.address_phone = (TextView) convertView.findViewById(R.id.address_phone);
			viewHolder.address_message = (TextView) convertView.findViewById(R.id.address_message);
			viewHolder.addr_list_item_delet = (ImageView) convertView.findViewById(R.id.addr_list_item_delet);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.address_name.setText(addressEntities.get(position).getUserName());
		viewHolder.address_phone.setText(addressEntities.get(position).getUserPhone());
		viewHolder.address_message.setText(addressEntities.get(position).getAddress());

		// The listener is set again on every bind, so the captured position matches the row's
		// current entry. After a removal, notifyDataSetChanged rebinds the visible rows with fresh
		// positions.
		viewHolder.addr_list_item_delet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read before removing, because remove(position) shifts every later
				// entry down by one.
				String id = addressEntities.get(position).getId();
				/*
				 * 这里需要判断是否是默认地址，此方法尚没有进行处理只是先删除选中的地址。
				 */
				addressEntities.remove(position);
				notifyDataSetChanged();
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("arg1", id);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView address_name;
		public TextView address_phone;
		public TextView address_message;
		public ImageView addr_list_item_delet;
	}
	/**
	 * 处理的后台请求。这里需要有请求成功时，处理请求的结果，做出相应的反应来响应请求。
	 */
	AjaxCallBack back = new AjaxCallBack(){
		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity response) {
			// Only status 0 is handled. For it, the body text "success" selects the success
			// message, and any other text, including null, selects the failure message. Both are
			// passed with 1000 as the last argument.
			switch (response.getStatus()) {
			case 0:
				String result = response.getContentAsString();
				if("success".equals(result)){
					T.show(context,"删除成功！", 1000);
				}else{
					T.show(context,"删除失败！", 1000);
				}
				break;
			default:
				break;
			}
		}};
}
