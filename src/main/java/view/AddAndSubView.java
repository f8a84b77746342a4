/*
 * A compound counter built in code: two ImageButtons around a TextView, with num as its only
 * state. Button clicks go through changeNum, which stores, shows and then reports the value.
 * setNum only stores and shows, clamping below zero, so code that sets the count triggers no
 * callback.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加减栏：横向一行 "减号按钮、数量、加号按钮"，即子视图 0 为减号 ImageButton，1 为数量 TextView，
 * 2 为加号 ImageButton。点加号数量加 1，点减号减 1 但不小于 0；每次点击改变数量时更新数量并通知监听器。
 */
public class AddAndSubView extends LinearLayout {
    private int num;
    private final ImageButton subButton;
    private final TextView numText;
    private final ImageButton addButton;
    private OnNumChangeListener onNumChangeListener;

    public AddAndSubView(Context context) {
        this(context, null);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The views are created in code rather than inflated, so the order of the addView calls
        // below fixes child indexes 0, 1 and 2.
        subButton = new ImageButton(context);
        numText = new TextView(context);
        numText.setGravity(Gravity.CENTER);
        numText.setMinEms(2);
        addButton = new ImageButton(context);

        addView(subButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(addButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 the click does nothing and the listener is not called.
                if (num > 0) {
                    changeNum(num - 1);
                }
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(num + 1);
            }
        });
        // Starts at 0 without notifying; the listener is not set yet at this point anyway.
        setNum(0);
    }

    private void changeNum(int newNum) {
        setNum(newNum);
        if (onNumChangeListener != null) {
            // Passes the stored value, which setNum has already clamped.
            onNumChangeListener.onNumChange(this, num);
        }
    }

    /** 设置数量（小于 0 时按 0），只更新显示，不通知监听器 */
    public void setNum(int num) {
        // Example: setNum(-3) stores and shows 0.
        this.num = Math.max(0, num);
        numText.setText(String.valueOf(this.num));
    }

    public int getNum() {
        return num;
    }

    /** 设置加号、减号按钮的图片 */
    public void setButtonBgResource(int addResId, int subResId) {
        // Only the images change; click handling and the count are untouched.
        addButton.setImageResource(addResId);
        subButton.setImageResource(subResId);
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    /** 数量被加减按钮改变时回调，view 为本加减栏 */
    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }
}
