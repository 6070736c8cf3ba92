// Stand-in for the Hyphenate SDK's EasyUtils.
package com.hyphenate.util;

import android.app.Activity;

public class EasyUtils {
    /**
     * True when the activity is the only one in its task (it is the task's root).
     */
    public static boolean isSingleActivity(Activity activity) {
        return activity.isTaskRoot();
    }
}
