/*
 * Sets up app-wide state when the process starts: a static handle to this application, the shared
 * ImageLoader with its default configuration, and a list of activities that can be finished
 * together.
 */
package me.jerry.mymenuofwechat.widgets;

import android.app.Activity;

import com.android.pc.ioc.app.IocApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 应用入口，启动注入框架，初始化图片加载器，管理注册流程中的Activity
 */
public class MyApplication extends IocApplication {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Until onCreate runs, getInstance returns null.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	//添加Activity到容器中
	public void addToActivity(Activity activity) {
		activityList.add(activity);
	}

	//结束容器中所有的Activity
	public void finishAll() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The list is cleared after finishing, so a second finishAll has nothing left to finish.
		activityList.clear();
	}
}
