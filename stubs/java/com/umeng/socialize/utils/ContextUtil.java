// Stand-in for Umeng's ContextUtil (com.umeng.socialize.utils): the application context, set by UMShareAPI.get(context).
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }
}
