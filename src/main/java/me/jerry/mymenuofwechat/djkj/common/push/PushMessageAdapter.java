/*
 * Adapts a list of push messages to rows showing a time, a title and an unread marker. The list
 * passed to the constructor is kept by reference. loadMore and refresh change it in place before
 * notifying the view, so the caller's list changes too. Rows are recycled through a DataWrapper
 * stored as the view's tag, so child lookups run once per inflated row.
 */
package me.jerry.mymenuofwechat.djkj.common.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;

import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.PushMessageEntity;

import util.L;
import util.MyProgressDialogUtil;

public class PushMessageAdapter extends BaseAdapter {
    final static String TAG = "PushMessageAdapter";

    private List<PushMessageEntity> data;
    /**
     * Layout resource inflated for each new row; supplied by the caller.
     */
    private int listviewItem;
    LayoutInflater layoutInflater;
    Context context;

    AjaxCallBack back = new AjaxCallBack() {

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {
            MyProgressDialogUtil.closeRoundProcessDialog();
            switch (responseEntity.getStatus()) {
                // 请求成功
                case 0:
                    String jsonArrayList = responseEntity.getContentAsString().trim();
                    L.e(getClass().getName() + "---------jsonArrayList>>>" + jsonArrayList);
                    switch (responseEntity.getKey()) {
                        case 5:
                            L.e(TAG + "-------->>--------" + jsonArrayList);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * context must be able to supply the layout inflater service; the inflater is fetched once
     * here.
     */
    public PushMessageAdapter(Context context, List<PushMessageEntity> data,
                              int listviewItem) {
        this.data = data;
        this.listviewItem = listviewItem;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Appends a page; a null or empty list changes nothing and skips the redraw.
     */
    public void loadMore(List<PushMessageEntity> list) {
        if (list != null && list.size() > 0) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all rows with list by clearing and refilling the same backing list. list must be
     * non-null whenever data is, since addAll rejects null. If data is null, nothing is stored,
     * but the view is still redrawn.
     */
    public void refresh(List<PushMessageEntity> list) {
        if (data != null) {
            data.clear();
            data.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * A null list counts as empty.
     */
    public int getCount() {
        // 设置绘制数量
        return data == null ? 0 : data.size();
    }

    /**
     * Returns the entity itself, which the activity's item click reads back through
     * getItemAtPosition.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // 返回id，这里不做处理
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        DataWrapper wrapper = null;
        TextView push_time = null;
        TextView push_title = null;
        ImageView red_point = null;
        if (convertView == null) {
            // Inflated with no parent; the three child views are looked up once and cached in the
            // wrapper tag.
            convertView = layoutInflater.inflate(listviewItem, null);
            push_time = (TextView) convertView.findViewById(R.id.push_time);
            push_title = (TextView) convertView.findViewById(R.id.push_title);
            red_point = (ImageView) convertView.findViewById(R.id.red_point);
            wrapper = new DataWrapper(push_time, push_title, red_point);
            convertView.setTag(wrapper);
        } else {
            wrapper = (DataWrapper) convertView.getTag();
            push_time = wrapper.push_time;
            push_title = wrapper.push_title;
            red_point = wrapper.red_point;
        }
        PushMessageEntity pushMessage = data.get(position);
        String ifRead = pushMessage.getIfRead();
        // An ifRead other than "0" or "1" leaves the marker as the recycled row had it.
        if ("0".equals(ifRead)) {
            // 未读
            red_point.setVisibility(View.VISIBLE);
        } else if ("1".equals(ifRead)) {
            // 已读
            red_point.setVisibility(View.GONE);
        }
        // Both texts get fixed labels in front of the time and title values.
        push_time.setText("推送时间：" + pushMessage.getCreateTime());
        push_title.setText("标题：" + pushMessage.getTitle());

        return convertView;
    }

    /**
     * Holds a row's child views for reuse across binds.
     */
    private final class DataWrapper {
        public DataWrapper(TextView push_time, TextView push_title,
                           ImageView red_point) {
            this.push_time = push_time;
            this.push_title = push_title;
            this.red_point = red_point;
        }

        public TextView push_time, push_title;
        public ImageView red_point;
    }

}
