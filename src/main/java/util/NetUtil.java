/*
 * Checks connectivity, offers a dialog that leads to the wireless settings screen when offline,
 * writes and reads Serializable objects in app-private files, and manages one shared loading
 * dialog. The connectivity check and settings dialog read the static activity that isConnectNet
 * stores, so that method must run first.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 网络连接工具类
 *	主要作用是检测网络连接和弹出对话框让用户设置网络
 *
 */
public class NetUtil {

	static Context context;
	public static Dialog mDialog = null;
	public static Activity activity;

	/**
	 * 判断网络连接状态
	 * @param activity
	 * @param relativeLayout
	 */
	public static void isConnectNet(Activity activity,
			RelativeLayout relativeLayout) {

		// Stored before the check because isNetWorkConnected and the dialog read this static
		// field, not the parameter.
		NetUtil.activity = activity;
		if (isNetWorkConnected()) {// 网络连接
			// 产生各种动画
			AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
			aa.setDuration(2000);
			relativeLayout.setAnimation(aa);
			relativeLayout.startAnimation(aa);
		} else {
			showSetNetworkDialog();// 弹出网络错误提示框
		}
	}

	public static boolean isNetWorkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network means there is none at all; both conditions must hold to report
		// connected.
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * Same check as isNetWorkConnected, but it goes through the static context field instead of
	 * activity.
	 */
	public static boolean isNetConnectedOnFragment() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * 网络错误提示框
	 */
	public static void showSetNetworkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("设置网络");
		builder.setMessage("网络错误，请检查网络状态");
		builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 跳转到无线网络设置界面
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				// Opens the system wireless settings from the stored activity; the negative button
				// passes null, so it only closes the dialog.
				activity.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * 保存对象
	 * @param ser
	 * @param file
	 * @param context
	 * @return
	 */
	public static boolean saveObject(Serializable ser, String file,
			Context context) {
		boolean result = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file of this name, so only the latest object is
			// kept.
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			// Set only after writeObject and flush both succeed, so a partial write returns false.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			// Each close has its own try, so a null stream left by a failed open, or an error on
			// close, cannot skip the other close or change the result.
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 获取保存的数据对象
	 * @param file
	 * @param context
	 * @return 为null时表示没有该数据
	 */
	public static Serializable readObject(String file, Context context) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			// The finally block still closes both streams after this return; a missing file
			// returns null quietly, and other failures print a stack trace first.
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 加载框
	 * @param mContext 上下文
	 * @param resId 布局文件
	 */
	public static void showRoundProcessDialog(Context mContext, int resId) {
		// The dialog is reused across calls, so it stays tied to the first context until
		// closeRoundProcessDialog clears it.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(mContext).create();
		}

		mDialog.show();
		mDialog.setContentView(resId);
	}

	/**
	 * 设置加载框是否可取消
	 * @param cancle
	 */
	public static void setCancle(boolean cancle) {
		// Only touch-outside cancelling is changed here, unlike MyProgressDialogUtil.setCancle,
		// which also sets back-key cancelling.
		if (mDialog != null) {
			mDialog.setCanceledOnTouchOutside(cancle);
		}
	}

	/**
	 * 关闭加载框
	 */
	public static void closeRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
