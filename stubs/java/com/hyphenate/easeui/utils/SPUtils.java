// Stand-in for this app's EaseUI SPUtils: reads the app's preferences file (the one com.elsanix.honourfamily.utils.SPUtils writes).
package com.hyphenate.easeui.utils;

import android.content.Context;

public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * The value as text, "" when missing.
     */
    public static String getString(Context context, String key) {
        Object value = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? "" : value.toString();
    }
}
