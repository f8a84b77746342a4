/*
 * Keeps one shared loading dialog: show creates it on first use, and close dismisses it and drops
 * it, so the next show rebuilds it with the new context.
 */
package util;

import android.content.Context;

/**
 * 加载框控制
 */
public class MyProgressDialogUtil {

	private static MyProgressDiaolog myProgressDiaolog = null;

	/**
	 * 显示加载框
	 * @param mContext
	 */
	public static void showRoundProcessDialog(Context mContext) {
		if (myProgressDiaolog == null) {
			myProgressDiaolog = MyProgressDiaolog.createDialog(mContext);
			myProgressDiaolog.setMessage("请稍等...");
		}

		myProgressDiaolog.show();
	}

	/**
	 * 关闭加载框
	 */
	public static void closeRoundProcessDialog() {
		if (myProgressDiaolog != null) {
			myProgressDiaolog.dismiss();
			myProgressDiaolog = null;
		}
	}

	/**
	 * 设置加载框是否可以取消
	 * @param cancle 是否可取消
	 */
	public static void setCancle(boolean cancle) {
		// Does nothing until show has created the dialog; after that it controls both outside taps
		// and the back key.
		if (myProgressDiaolog != null) {
			myProgressDiaolog.setCanceledOnTouchOutside(cancle);
			myProgressDiaolog.setCancelable(cancle);
		}
	}
}
