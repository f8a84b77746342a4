/*
 * A ProgressDialog subclass that adds nothing but a static factory building one for the given
 * context.
 */
package util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框（setMessage、show、dismiss 等都来自 ProgressDialog）
 */
public class MyProgressDiaolog extends ProgressDialog {

	public MyProgressDiaolog(Context context) {
		super(context);
	}

	public static MyProgressDiaolog createDialog(Context context) {
		return new MyProgressDiaolog(context);
	}
}
