/*
 * A bare View with only the two standard constructors; it draws nothing of its own and holds no
 * wheel state.
 */
package me.jerry.mymenuofwechat.widgets.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件的类型，供 OnWheelChangedListener 等接口引用；项目中没有界面显示滚轮，故不含滚轮逻辑。
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
