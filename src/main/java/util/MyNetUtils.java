package util;

import android.content.Context;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;

import java.util.LinkedHashMap;

/**
 * 网络请求封装
 *
 */
public class MyNetUtils {

	/**
	 * 没有fastHttp参数的网络请求
	 * @param key 作为回调函数的区分
	 * @param URL
	 * @param back AjaxCallBack
	 * @param context
	 * @param cancle 加载框是否可以取消
	 */
	public static void noParamToNet(int key, String URL, AjaxCallBack back,
			Context context, boolean cancle) {
		InternetConfig config = new InternetConfig();
		config.setKey(key);
		// The request starts before the dialog is shown; the key lets one shared callback tell
		// responses apart.
		FastHttp.ajax(URL, config, back);

		MyProgressDialogUtil.showRoundProcessDialog(context);
		// Must follow the show call, because setCancle does nothing while the shared dialog is
		// still null.
		MyProgressDialogUtil.setCancle(cancle);
	}

	/**
	 * 带有参数的网络请求
	 * @param key 作为回调函数的区分
	 * @param URL
	 * @param params 
	 * @param back AjaxCallBack
	 * @param context
	 * @param cancle 加载框是否可以取消
	 */
	public static void takeParmToNet(int key, String URL,
			LinkedHashMap<String, String> params, AjaxCallBack back,
			Context context, boolean cancle) {
		InternetConfig config = new InternetConfig();
		config.setKey(key);
		// Same order as noParamToNet: request first, then the dialog, then its cancel setting.
		FastHttp.ajax(URL, params, config, back);

		MyProgressDialogUtil.showRoundProcessDialog(context);
		MyProgressDialogUtil.setCancle(cancle);
	}
}
