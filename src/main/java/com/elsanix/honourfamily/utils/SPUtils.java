package com.elsanix.honourfamily.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户数据，全部放在一个 SharedPreferences 文件里
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores Strings, ints, booleans, longs and floats as their own type, anything else as text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The value as text ("" when missing), also for numbers stored with put (an int uid).
     */
    public static String getString(Context context, String key) {
        Object value = sp(context).getAll().get(key);
        return value == null ? "" : value.toString();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /**
     * The push device token stored under key, "" when none was stored.
     */
    public static String getToken(Context context, String key) {
        return getString(context, key);
    }

    /**
     * Removes everything saved (logout, password change).
     */
    public static void clearData(Context context) {
        sp(context).edit().clear().apply();
    }
}
