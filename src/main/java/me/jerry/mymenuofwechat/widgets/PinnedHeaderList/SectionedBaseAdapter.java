/*
 * Lays sections out as flat ListView rows, each section being one header row followed by its
 * items, and maps every flat position back to a section and an index within it. Subclasses answer
 * per section. getCount, getView, getItem and the pinned-header queries all go through the same
 * linear scan over sections.
 */
package me.jerry.mymenuofwechat.widgets.PinnedHeaderList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是一行组头，后面是该组的各行。
 * 子类按 (组, 组内位置) 提供数据和视图；本类把它们排成 ListView 的平铺位置。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Example: sections of 2 and 3 items give (1+2) + (1+3) = 7 rows.
            count += 1 + getCountForSection(section);
        }
        return count;
    }

    /** 平铺位置所在的组；超出范围时为 -1 */
    @Override
    public int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    @Override
    public boolean isSectionHeader(int position) {
        return locate(position)[1] == -1;
    }

    /** 返回 {组, 组内位置}，组头行的组内位置为 -1 */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int size = 1 + getCountForSection(section);
            if (position < start + size) {
                // Example with those sizes: position 3 is section 1's header (index -1), and
                // position 5 is section 1, item 1.
                return new int[]{section, position - start - 1};
            }
            start += size;
        }
        return new int[]{-1, -1};
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        // Header rows have no item, so they give null here and id 0 below.
        return at[1] == -1 ? null : getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? 0 : getItemId(at[0], at[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] == -1) {
            return getSectionHeaderView(at[0], convertView, parent);
        }
        return getItemView(at[0], at[1], convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep ListView from recycling a header view into an item row or the
        // reverse; the values must stay below getViewTypeCount.
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
