package com.lidroid.mutils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 库的入口：保存应用的 Context、主线程 Handler，并提供屏幕尺寸
 */
public class MUtils {
	private static MUtils mUtils;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static MUtils getMUtils() {
		if (mUtils == null) {
			mUtils = new MUtils();
		}
		return mUtils;
	}

	/**
	 * Called once from the application's onCreate, before any request.
	 */
	public void init(Application application) {
		context = application.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Read each time, so the size follows the current orientation.
	 */
	public int getWidthPixels() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeightPixels() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
