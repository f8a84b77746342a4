/*
 * Shows OrderEntity rows in a caller-chosen layout, which must contain order_create_time,
 * order_no, order_price, order_pay_method and order_status views. loadMore appends to the backing
 * list and refresh replaces it, and each then notifies the list view. getView writes each field
 * after a fixed Chinese label, choosing the amount source, the payment name and the pay-state text
 * from the order's values.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.OrderEntity;

import util.Action;

public class OrderAdapter extends BaseAdapter {

	static final String TAG = "OrderAdapter";

	LayoutInflater layoutInflater;
	Context context;
	private List<OrderEntity> data;
	private int listviewItem;

	public OrderAdapter(Context context, List<OrderEntity> data, int listviewItem) {
		this.data = data;
		this.listviewItem = listviewItem;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public void loadMore(List<OrderEntity> moreData) {
		// Null or empty pages leave the list unchanged and skip the redraw.
		if (moreData != null && moreData.size() > 0) {
			data.addAll(moreData);
			this.notifyDataSetChanged();
		}
	}

	public void refresh(List<OrderEntity> moreData) {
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

	/**
	 * Inflating with a null parent drops the root's layout_* attributes; the SuppressLint silences
	 * the lint warning about this.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The row's text views come either fresh from findViewById on first inflation or from the
		// tagged DataWrapper on recycled rows.
		DataWrapper dataWrapper;
		TextView orderCreateTime; // 下单时间
		TextView orderNo; // 订单号
		TextView orderMoney;// 订单总金额
		TextView paymentMethod;// 支付方式
		TextView status;// 支付状态

		if (convertView == null) {
			convertView = layoutInflater.inflate(listviewItem, null);

			orderCreateTime = (TextView) convertView.findViewById(R.id.order_create_time);
			orderNo = (TextView) convertView.findViewById(R.id.order_no);
			orderMoney = (TextView) convertView.findViewById(R.id.order_price);
			paymentMethod = (TextView) convertView.findViewById(R.id.order_pay_method);
			status = (TextView) convertView.findViewById(R.id.order_status);

			dataWrapper = new DataWrapper(orderCreateTime, orderNo, orderMoney, paymentMethod, status);
			convertView.setTag(dataWrapper);
		} else {
			dataWrapper = (DataWrapper) convertView.getTag();

			orderCreateTime = dataWrapper.orderCreateTime;
			orderNo = dataWrapper.orderNo;
			orderMoney = dataWrapper.orderMoney;
			paymentMethod = dataWrapper.paymentMethod;
			status = dataWrapper.status;

		}

		OrderEntity order = data.get(position);
		orderCreateTime.setText("下单时间：" + order.getCreateTime());
		orderNo.setText("订单编号：" + order.getSalesNo());
		// The paid amount is used unless it is null or the literal text "null". For example, a
		// spayamount of "88.00" shows 订单金额：88.00, while "null" falls back to samount.
		if (order.getSpayamount() != null && !("null".equals(order.getSpayamount()))) {
			orderMoney.setText("订单金额：" + order.getSpayamount());
		} else {
			orderMoney.setText("订单金额：" + order.getSamount());
		}

		// CASH and ALIPAY are named; any other payment value shows the bare label, so a recycled
		// row never keeps the previous order's text.
		if (order.getPayment() != null) {
			// Matching uses equals against the Action constants, so only exact value equality
			// selects a named method.
			if (order.getPayment().equals(Action.CASH_MONEY)) {
				paymentMethod.setText("支付方式：现金支付");
			} else if (order.getPayment().equals(Action.ONLINE_BANKING)) {
				paymentMethod.setText("支付方式：网银支付");
			} else {
				paymentMethod.setText("支付方式：");
			}
		} else {
			paymentMethod.setText("支付方式：");
		}

		// A null pay state counts as unpaid; values other than "true" or "false" show the bare
		// label, not the previous row's text.
		if (order.getPayState() == null) {
			status.setText("付款状态：未付款");
		} else {
			if ("true".equals(order.getPayState())) {
				status.setText("付款状态：支付成功");
			} else if ("false".equals(order.getPayState())) {
				status.setText("付款状态：支付失败");
			} else {
				status.setText("付款状态：");
			}
		}

		return convertView;
	}

	// ****************** 这里DataWrapper储存TextView的数据*********************
	private final class DataWrapper {

		/**
		 * Holds one row's text views as the view tag, so findViewById runs only at first
		 * inflation.
		 */
		public TextView orderCreateTime; // 下单时间
		public TextView orderNo; // 订单号
		public TextView orderMoney;// 订单总金额
		public TextView paymentMethod;// 支付方式
		public TextView status;// 支付状态

		/**
		 * The parameter order matches the single call in getView; swapping two TextView arguments
		 * would still compile but fill the wrong fields.
		 */
		public DataWrapper(TextView orderCreateTime, TextView orderNo, TextView orderMoney, TextView paymentMethod,
				TextView status) {
			super();
			this.orderCreateTime = orderCreateTime;
			this.orderNo = orderNo;
			this.orderMoney = orderMoney;
			this.paymentMethod = paymentMethod;
			this.status = status;
		}

	}
}
