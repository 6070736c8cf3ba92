/*
 * Turns a picture path into a loadable URL. Null stays null, anything starting with "http" (https
 * included) is returned unchanged, and any other path gets the photo host string prefixed.
 */
package com.elsanix.honourfamily.utils;

import android.content.Context;

import com.elsanix.honourfamily.R;

//获取图片
public class IconUtils {

    /**
     * 根据完整的线上路径或本地路径获取头像
     *
     * @param context
     * @param picUrl  图片网络路径或者本地路径
     * @return 根据地址类型设置图片路径
     */
    public static String getPicUrl(Context context, String picUrl) {
        if (picUrl != null) {
            if (!picUrl.startsWith("http")) {
                picUrl = context.getResources().getString(R.string.service_host_address_photo) + picUrl;
            }
        }

        return picUrl;
    }
}
