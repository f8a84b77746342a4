/*
 * Converts dp to whole pixels using the resources' display metrics; the int cast truncates any
 * fraction.
 */
package me.jerry.mymenuofwechat.jazzyViewPager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

    public static int dpToPx(Resources res, int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, res.getDisplayMetrics());
    }
}
