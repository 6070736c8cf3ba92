/*
 * Thin wrappers over android.util.Log. Only e has a form without a tag, and that form uses TAG.
 */
package com.lidroid.mutils.utils;

/**
 * 日志输出，未给 tag 时使用 "MUtils"
 */
public class Log {
	private static final String TAG = "MUtils";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
