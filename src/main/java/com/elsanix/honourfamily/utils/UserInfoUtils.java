/*
 * Returns the user's display name read through SPUtils, using the real-name entry for any
 * login_user_type other than 0.
 */
package com.elsanix.honourfamily.utils;

import android.content.Context;

public class UserInfoUtils {
    public static String getUserNameByUserType(Context context) {
        String result;
        int identity = SPUtils.getInt(context, "login_user_type");
        // 0 为普通用户，使用昵称
        if (identity == 0) {
            result = SPUtils.getString(context, "nickname");
        } else {
            result = SPUtils.getString(context, "login_realName");
        }
        return result;
    }
}
