/*
 * Draws, over the list's own rows, the header view of the section that holds the first visible
 * row, pinned just inside the top and left padding. Pinning works only with an adapter that
 * implements the nested interface. That adapter maps positions to sections, marks header rows and
 * fills one header view, which is reused on every draw. When the next section's header row scrolls
 * under the pinned header, the pinned header is drawn moved up by the overlap.
 */
package me.jerry.mymenuofwechat.widgets.PinnedHeaderList;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：滚动时把当前组的组头固定画在列表顶部，下一组的组头到来时把它往上推走。
 * 适配器需实现 {@link PinnedSectionedHeaderAdapter}（如 {@link SectionedBaseAdapter}）。
 */
public class PinnedHeaderListView extends ListView {

    /** 固定组头所需的适配器接口 */
    public interface PinnedSectionedHeaderAdapter {
        int getCount();

        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }

    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        // Dropped so that a header view made by the previous adapter is not passed back as
        // convertView.
        mCurrentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Adapter position of the first visible row; it is negative while a ListView header view
        // is at the top, and pinning is then skipped.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mAdapter == null || getChildCount() == 0 || first < 0 || first >= mAdapter.getCount()) {
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        if (section < 0) {
            return;
        }
        // 组头视图只保留一个，每次绘制时由适配器填入当前组的内容
        mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mCurrentHeader.getLayoutParams();
        if (lp == null) {
            // 没有父布局的视图在下次 setText 时会因缺少 LayoutParams 出错
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mCurrentHeader.setLayoutParams(lp);
        }
        // A fixed height in the layout params is measured exactly; MATCH_PARENT and WRAP_CONTENT
        // are both negative, so they let the header take its own height.
        int heightSpec = lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mCurrentHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = mCurrentHeader.getMeasuredHeight();
        mCurrentHeader.layout(0, 0, width, height);

        // 下一组的组头进入固定组头的范围时，把固定组头往上推
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int top = getChildAt(i).getTop() - getPaddingTop();
            // No later row reaches into the header's height, so nothing pushes it.
            if (top >= height) {
                break;
            }
            int position = first + i;
            // The bound check keeps rows past the adapter, such as footers, from being asked
            // about. Example: with a header height of 48 and the next header's top at 30, the
            // offset is -18, so the pinned header's bottom meets that row.
            if (position < mAdapter.getCount() && mAdapter.isSectionHeader(position)) {
                offset = top - height;
                break;
            }
        }

        // Restoring keeps the shift and clip from affecting later drawing.
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, width, height);
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
