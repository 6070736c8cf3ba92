package com.lidroid.mutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lidroid.mutils.MUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 网络状态检测与日志文件保存，使用 MUtils 保存的 Context
 */
public class Utils {
	private static Utils utils;

	public static Utils getUtils() {
		if (utils == null) {
			utils = new Utils();
		}
		return utils;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) MUtils.getMUtils().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Writes content to fileName in the app's external files folder (internal when there is no
	 * external storage). Write errors are only logged.
	 */
	public void saveSD(String fileName, String content) {
		Context context = MUtils.getMUtils().getContext();
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		try (FileOutputStream fos = new FileOutputStream(new File(dir, fileName))) {
			fos.write(content.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.e("saveSD: " + e);
		}
	}

	/**
	 * Saves the stack trace as "Exception<millis>".
	 */
	public void saveException(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		saveSD("Exception" + System.currentTimeMillis(), sw.toString());
	}
}
