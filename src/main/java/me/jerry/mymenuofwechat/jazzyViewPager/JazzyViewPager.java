/*
 * Adds a map from page position to object on top of the support ViewPager, filled and read through
 * two public calls. Both constructors simply pass their arguments on to ViewPager.
 */
package me.jerry.mymenuofwechat.jazzyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * 主界面的 ViewPager，记录每个位置的页面对象；不设切换特效，页面像普通 ViewPager 一样滑动。
 */
public class JazzyViewPager extends ViewPager {
    /**
     * Keyed by position. Registering a position again replaces its object, and entries are never
     * removed in this class.
     */
    private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 记录 position 位置的页面对象（适配器创建页面时调用） */
    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(Integer.valueOf(position), obj);
    }

    /** position 位置记录的页面对象，没有则为 null */
    public Object findViewFromObject(int position) {
        return mObjs.get(Integer.valueOf(position));
    }
}
