/*
 * Feeds a pinned-header sectioned list with a two-level area tree. Each top-level entity is a
 * section whose header shows its text, and its children are the items under it. Tapping an item
 * collects that child's own children and serializes them to JSON with fastjson. It then opens
 * SecondAreaActivity with that list, the tapped text as title, and a value copied from the hosting
 * Activity's launch intent. The adapter keeps the caller's list and reads it on every call.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.activity.SecondAreaActivity;
import me.jerry.mymenuofwechat.djkj.model.AreaSelectorEntity;
import me.jerry.mymenuofwechat.widgets.PinnedHeaderList.SectionedBaseAdapter;

import util.Action;

public class TestAdapter extends SectionedBaseAdapter {
    private List<AreaSelectorEntity> areaSelectorEntities = new ArrayList<AreaSelectorEntity>();
    private LayoutInflater inflater;
    private Activity context;

    /**
     * Takes an Activity rather than a plain Context because item clicks read its launch intent and
     * start the next screen from it.
     */
    public TestAdapter(Activity context, List<AreaSelectorEntity> areaSelectorEntities) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        this.areaSelectorEntities = areaSelectorEntities;
        this.context = context;
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return areaSelectorEntities != null ? areaSelectorEntities.size() : 0;
    }

    @Override
    public int getCountForSection(int section) {
        // A section whose children are null shows a header with no items, the same as an empty
        // list.
        return areaSelectorEntities.get(section).getChildren() != null ? areaSelectorEntities.get(section).getChildren().size() : 0;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; otherwise a fresh one is inflated from the parent's
        // context without being attached.
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.list_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.textItem)).setText(areaSelectorEntities.get(section).getChildren().get(position).getText());
        // A new listener is set on each bind, capturing this section and position, so a recycled
        // row always opens the item it now shows.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<AreaSelectorEntity.ChildrenEntity> entities = new ArrayList<AreaSelectorEntity.ChildrenEntity>();
                String title = areaSelectorEntities.get(section).getChildren().get(position).getText();
                // The comparison at index position always matches itself, so for a non-leaf item
                // entities becomes the tapped child's children. For a leaf it stays an empty list,
                // and an empty JSON array is sent.
                for (int i = 0; i < areaSelectorEntities.get(section).getChildren().size(); i++) {
                    if (!areaSelectorEntities.get(section).getChildren().get(position).isLeaf() && areaSelectorEntities.get(section).getChildren().get(position).getText().equals(areaSelectorEntities.get(section).getChildren().get(i).getText())) {
                        entities = areaSelectorEntities.get(section).getChildren().get(position).getChildren();
                    }
                }

                String jsonString = JSON.toJSONString(entities);
                Intent intent = new Intent();
                intent.putExtra("secondAreaEntities", jsonString);
                intent.putExtra("secondAreaTitel", title);
                // Copies the registration value the hosting screen was started with into the next
                // screen; it is null if that extra is absent.
                intent.putExtra(Action.REGISTER_USER_PASSWORD, context.getIntent().getStringExtra(Action.REGISTER_USER_PASSWORD));
                intent.setClass(context, SecondAreaActivity.class);
                context.startActivity(intent);
            }
        });

        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Headers are built like item rows, from their own layout, and show the section's
            // text; no click listener is set on them.
            layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.textItem)).setText(areaSelectorEntities.get(section).getText());
        return layout;
    }
}
