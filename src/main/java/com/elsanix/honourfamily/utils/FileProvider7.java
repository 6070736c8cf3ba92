package com.elsanix.honourfamily.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Android 7.0 起用 FileProvider 的 content:// 地址代替 file:// 地址
 */
public class FileProvider7 {

    /**
     * Must equal the authority of a FileProvider declared in the app's manifest.
     */
    private static final String AUTHORITY = "com.elsanix.honourfamily.android7.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
