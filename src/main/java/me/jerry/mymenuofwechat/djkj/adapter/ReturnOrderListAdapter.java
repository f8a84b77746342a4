/*
 * Binds order detail rows for a return screen, each showing product name, image, quantity and
 * price. In normal mode a row shows a check box; in edit mode it shows increment, decrement and
 * delete buttons. Product name and image path come from a JSON string on each entity, parsed on
 * every bind. Every interactive view is tagged with its row position, so the two shared listeners
 * set from outside can tell which row fired. A text watcher on each quantity view enables or
 * disables the step buttons by comparing the shown count with that row's count in the saved
 * "originalOrderString" list, and switchEditMode flips the mode and rebinds all rows.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.OrderDetailsEntity;
import me.jerry.mymenuofwechat.djkj.model.ProductsJSONEntity;

import util.L;
import util.NetURL;
import util.SPUtils;

public class ReturnOrderListAdapter extends BaseAdapter {

    /**
     * Shared across all getView calls and reassigned on each one. Code that runs later, such as
     * the text watcher, must use its own captured holder instead.
     */
    ViewHolder holder;

    /**
     * Image options: downloads are cached on disk and bitmaps are drawn with rounded corners.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer(3))
            .build();
    private List<OrderDetailsEntity> drugShoppingEntities = new ArrayList<OrderDetailsEntity>();
    private LayoutInflater inflater;

    /**
     * Only 0 and 1 are handled, and switchEditMode toggles between them.
     */
    private int              listMode;      // 编辑模式 0 非编辑模式 1编辑模式

    /**
     * Both listeners are attached only when a row is first inflated, so they must be set before
     * the list builds rows. Rows made earlier keep whatever listener was set at that time.
     */
    private CompoundButton.OnCheckedChangeListener itemCheckedListener;
    private View.OnClickListener onCountChangedListener;

    private Context context;

    public ReturnOrderListAdapter(Context context, List<OrderDetailsEntity> drugShoppingEntities) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // The list is held by reference; getCount treats null as empty.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View ret = null;
        if(convertView != null){
            ret = convertView;
        }else{
            ret = inflater.inflate(R.layout.drug_shopping_list_item, parent, false);
        }
        // For a recycled view this returns its cached holder. For a fresh view the tag is null,
        // and the holder is replaced just below.
        holder = (ViewHolder) ret.getTag();
        // 初始化控件
        if (convertView == null) {
            holder = new ViewHolder();
            holder.shopping_image = (ImageView) ret.findViewById(R.id.shopping_image);
            holder.shopping_checkBox = (CheckBox) ret.findViewById(R.id.shopping_checkBox);
            holder.shopping_name = (TextView) ret
                    .findViewById(R.id.shopping_name);
            holder.shopping_num = (TextView)ret
                    .findViewById(R.id.shopping_num);
            holder.shopping_price = (TextView) ret
                    .findViewById(R.id.shopping_price);
            holder.shopping_delet = (TextView) ret
                    .findViewById(R.id.shopping_delet);
            holder.btnInc = (ImageView) ret.findViewById(R.id.cart_item_inc);
            holder.btnDec = (ImageView) ret.findViewById(R.id.cart_item_dec);
            // 为CheckBox添加监听
            holder.shopping_checkBox.setOnCheckedChangeListener(this.itemCheckedListener);
            holder.btnInc.setOnClickListener(this.onCountChangedListener);
            holder.btnDec.setOnClickListener(this.onCountChangedListener);
            holder.shopping_delet.setOnClickListener(this.onCountChangedListener);
            ret.setTag(holder);
        }


        // Logs the whole list as JSON on every row bind.
        L.e(JSON.toJSONString(drugShoppingEntities) + "----------------->>");
        // 给Item中的控件添加数据
        final OrderDetailsEntity orderDetailsEntity = drugShoppingEntities.get(position);

        String orderDetailString = orderDetailsEntity.getProductsJSON();
        // Parsed with fastjson on every bind. The product JSON must be present and parse to an
        // object, or the getName call below fails.
        ProductsJSONEntity productsJSON = JSON.parseObject(orderDetailString,
                ProductsJSONEntity.class);
        String shoppingName = productsJSON.getName();
        holder.shopping_name.setText(shoppingName);

        String shoppingNum = orderDetailsEntity.getTnorootl();
        // the row's quantity watcher reads the position it is bound to from this tag
        holder.shopping_num.setTag(position);
        // On a recycled row, setText fires the watcher, so the tag must already hold the new
        // position at this point. On a fresh row the watcher is attached further down, so it first
        // runs on the next text change.
        holder.shopping_num.setText(shoppingNum);

        float shoppingPrice = orderDetailsEntity.getOutPrice();
        holder.shopping_price.setText(Html.fromHtml("<font color=\"#FB5858\"> ￥"
                + shoppingPrice));

        String URL = productsJSON.getImageURL();
        // The image path from the product JSON is appended to NetURL.BASE_URL.
        imageLoader.displayImage(NetURL.BASE_URL + URL,
                holder.shopping_image, options);

        // 控制控件的展示与隐藏
        holder.shopping_checkBox.setVisibility(View.VISIBLE);
        holder.shopping_num.setVisibility(View.VISIBLE);
        holder.btnDec.setVisibility(View.INVISIBLE);
        holder.btnInc.setVisibility(View.INVISIBLE);

        // 设置数据为Tag
        holder.shopping_checkBox.setTag(position);
        holder.btnInc.setTag(position);
        holder.btnDec.setTag(position);
        holder.shopping_delet.setTag(position);

        // one watcher per row, added when the row is made, working on that row's own buttons
        final ViewHolder rowHolder = holder;
        if (convertView == null) {
        holder.shopping_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Original counts come from preferences as a JSON list. A missing entry yields "",
                // for which Gson returns null, so the checks below are skipped.
                String originalOrderString = SPUtils.get(context, "originalOrderString", "").toString();
                Type listType = new TypeToken<ArrayList<OrderDetailsEntity>>() {}.getType();
                Gson gson=new Gson();
                List<OrderDetailsEntity> originalOrderEntities = gson.fromJson(originalOrderString, listType);
               if (originalOrderEntities != null) {
                   // The index from the quantity view's tag picks the matching original entry, so
                   // that index must lie inside the saved list.
                   String originalCount = originalOrderEntities.get((Integer) rowHolder.shopping_num.getTag()).getTnorootl();
                   try {
                       int maxCount = Integer.parseInt(originalCount);
                       int currentCount = Integer.parseInt(String.valueOf(s));
                       // Example: with an original count of 3, text "3" leaves decrement on and
                       // turns increment off, and text "1" turns decrement off and increment on.
                       // Text that is not a whole number lands in the catch and leaves both
                       // buttons as they were.
                       if (currentCount<=1) {
                           rowHolder.btnDec.setEnabled(false);
                       }else{
                           rowHolder.btnDec.setEnabled(true);
                       }
                       if (currentCount>=maxCount){
                           rowHolder.btnInc.setEnabled(false);
                       }else{
                           rowHolder.btnInc.setEnabled(true);
                       }
                   }catch(Exception e){
                   }
               }
            }
        });
        }

        // Normal mode shows the checked state stored on the entity.
        if(listMode==0){
            final boolean isChecked = orderDetailsEntity.isChecked();
            holder.shopping_delet.setVisibility(View.GONE);
            holder.shopping_checkBox.setChecked(isChecked);
            holder.btnDec.setVisibility(View.INVISIBLE);
            holder.btnInc.setVisibility(View.INVISIBLE);
            holder.shopping_checkBox.setVisibility(View.VISIBLE);
        }else if(listMode == 1 ){
            holder.shopping_delet.setVisibility(View.VISIBLE);
            holder.btnDec.setVisibility(View.VISIBLE);
            holder.btnInc.setVisibility(View.VISIBLE);
            // Edit mode clears both the box and the entity's flag, so every row bound in edit mode
            // shows unchecked after a return to normal mode.
            holder.shopping_checkBox.setChecked(false);
            orderDetailsEntity.setChecked(false);
            holder.shopping_checkBox.setVisibility(View.GONE);
        }

        return ret;
    }
    /**
     * 切换模式
     */
    public void  switchEditMode(){
        // Values other than 0 and 1 are left unchanged. The redraw rebinds every visible row in
        // the new mode.
        if(listMode==1){
            listMode =0;
        }else if(listMode ==0){
            listMode =1;
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views and is stored as that row view's tag.
     */
    public class ViewHolder {
        public ImageView shopping_image;
        public CheckBox shopping_checkBox;
        public TextView shopping_name;
        public TextView shopping_num;
        public TextView shopping_price;
        public TextView shopping_delet;
        public ImageView btnInc, btnDec;
    }

}
