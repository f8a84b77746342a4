package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class T {

	/**
	 * @param duration 毫秒数（0 为短），超过 2000 时显示长 Toast
	 */
	public static void show(Context context, CharSequence message, int duration) {
		// For example, 2000 gives the short Toast and 2001 the long one.
		Toast.makeText(context, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
