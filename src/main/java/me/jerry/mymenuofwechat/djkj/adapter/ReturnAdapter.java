/*
 * Shows a list of refund orders, one row per OrderEntity, with five text fields per row: creation
 * time, order number, amount, refund status and payment method. The adapter keeps the caller's
 * list itself rather than a copy. loadMore appends to that same list, and refresh replaces its
 * contents; both then tell the view to redraw. Each inflated row keeps its TextViews in a
 * DataWrapper tag, so recycled rows skip the view lookups.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.OrderEntity;

import util.Action;

public class ReturnAdapter extends BaseAdapter {

    static final String TAG = "OrderAdapter";


    /**
     * Stored by reference. getCount treats null as empty, but loadMore needs it to be non-null.
     */
    private List<OrderEntity> data;
    /**
     * Layout resource id inflated for each new row. It must contain the five TextView ids that
     * getView looks up.
     */
    private int listviewItem;
    Context context;
    LayoutInflater layoutInflater;

    public ReturnAdapter(Context context, List<OrderEntity> data,int listviewItem) {
        super();
        this.data = data;
        this.listviewItem = listviewItem;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

    }

    /**
     * Appends only a non-empty batch, so a null or empty page causes no redraw. data must be
     * non-null here.
     */
    public void loadMore(List<OrderEntity> list ){
        if(list != null && list.size() >0){
            data.addAll(list);
            notifyDataSetChanged();
        }

    }
    /**
     * When data exists, it is emptied and refilled from list, so list must then be non-null. A
     * redraw is requested in either case.
     */
    public void refresh(List<OrderEntity> list){
        if (data != null) {
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView orderCreateTime ;//下单时间
        TextView orderNo ;//订单编号
        TextView orderMoney ;//退款金额
        TextView paymentMethod ;//退款支付方式
        TextView status;
        // A null convertView means a fresh row: it is inflated and its views are cached in a
        // DataWrapper tag. Otherwise the tag set at an earlier inflate supplies them.
        if (convertView == null) {
            convertView = layoutInflater.inflate(listviewItem, null);

            orderCreateTime = (TextView) convertView.findViewById(R.id.order_create_time);
            orderNo = (TextView) convertView.findViewById(R.id.order_no);
            orderMoney = (TextView) convertView.findViewById(R.id.order_price);
            paymentMethod = (TextView) convertView.findViewById(R.id.order_pay_method);
            status = (TextView) convertView.findViewById(R.id.order_status);
            // 创建DataWrapper对象，并将各构件保存到DataWrapper中
            DataWrapper wrapper = new DataWrapper(orderCreateTime,orderNo,
                    orderMoney,paymentMethod,status);
            // 把DataWrapper设置为convertView包装器
            convertView.setTag(wrapper);
        } else {
            // 从包装器中取出各构件
            DataWrapper wrapper = (DataWrapper) convertView.getTag();
            orderCreateTime = wrapper.orderCreateTime;
            orderNo = wrapper.orderNo;
            orderMoney = wrapper.orderMoney;
            paymentMethod = wrapper.paymentMethod;
            status = wrapper.status;
        }

        OrderEntity entity = data.get(position);
        orderCreateTime.setText("下单时间"+entity.getCreateTime());
        orderNo.setText("订单编号："+entity.getSalesNo());
        orderMoney.setText("订单金额："+entity.getRttao());
        // getCkzt holds the refund state. "0" shows refund in progress, "2" refund failed and "1"
        // refund succeeded, each as coloured HTML. Any other value, including null, leaves only
        // the label.
        if (entity.getCkzt()!=null&&"0".equals(entity.getCkzt())) {
            status.setText(Html.fromHtml("退款状态："+"<font color=\"#FB5858\"> 退款中"));
        }else if (entity.getCkzt()!=null&&"2".equals(entity.getCkzt())) {
            status.setText(Html.fromHtml("退款状态："+"<font color=\"#FB5858\">退款失败"));
        }else if (entity.getCkzt()!=null&&"1".equals(entity.getCkzt())) {
            status.setText(Html.fromHtml("退款状态："+"<font color=\"#FB5858\">退款成功"));
        }else {
            status.setText("退款状态：");
        }
        // Payment is matched against the Action constants for cash or online banking. Any other
        // value, null included, shows only the label.
        if (entity.getPayment()!=null&&entity.getPayment().equals(Action.CASH_MONEY)) {
            paymentMethod.setText("支付方式：现金支付");
        }else if (entity.getPayment()!=null&&entity.getPayment().equals(Action.ONLINE_BANKING)) {
            paymentMethod.setText("支付方式：网银支付");
        }else {
            paymentMethod.setText("支付方式：");
        }

        return convertView;
    }

    // 定义一个包装类
    private final class DataWrapper {
        public TextView orderCreateTime ;//下单时间
        public TextView orderNo ;//订单编号
        public TextView orderMoney ;//退款金额
        public TextView paymentMethod ;//退款支付方式
        public TextView status;
        public DataWrapper(TextView orderCreateTime,TextView orderNo,
                           TextView orderMoney,TextView paymentMethod,TextView status) {
            // 初始化各构件
            this.orderCreateTime = orderCreateTime;
            this.orderNo = orderNo;
            this.orderMoney = orderMoney;
            this.paymentMethod = paymentMethod;
            this.status = status;
        }
    }
}
