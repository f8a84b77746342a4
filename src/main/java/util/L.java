/*
 * Writes a message to the error log under one fixed tag.
 */
package util;

import android.util.Log;

/**
 * 日志
 */
public class L {

	private static final String TAG = "bangNong";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
