/*
 * Builds and creates a download directory of the form <storage
 * root>/honorDownload/<c>/[dir1/]dir2/download/, with c read through SPUtils, and checks whether a
 * path exists. initDirs sets the static pathPrefix before generateFilePath reads it, so that order
 * of steps is required.
 */
package com.elsanix.honourfamily.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DownloadFilePathUtils {
    private static File storageDir = null;
    private File filePath = null;

    private static DownloadFilePathUtils instance;
    public static String pathPrefix;

    public static DownloadFilePathUtils getInstance() {
        if (instance == null) instance = new DownloadFilePathUtils();
        return instance;
    }

    public String initDirs(String dir1, String dir2, Context context) {
        context.getPackageName();
        String c = SPUtils.getString(context, "c");
        pathPrefix = "/honorDownload/" + c + "/";
        filePath = generateFilePath(dir1, dir2, context);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return filePath.getPath();
    }

    // 私有方法，获取父目录
    private static File getStorageDir(Context context) {
        // A writable external directory is returned without being stored, so it is checked again
        // on each call. Only the internal files-directory fallback is cached, and once it is
        // cached external storage is never tried again.
        if (storageDir == null) {
            // 首选内置SD卡或外置SD卡
            File externalStorageDir = Environment.getExternalStorageDirectory();

            if (externalStorageDir.exists() && externalStorageDir.canWrite()) {
                return externalStorageDir;
            }

            // 内置SD卡和外置SD卡都无效的情况下，使用手机内置存储空间
            storageDir = context.getFilesDir();
        }

        return storageDir;
    }

    // 私有方法，创建组合目录
    private static File generateFilePath(String dir1, String dir2, Context context) {
        String path = "";

        // With c = "x" and dir2 = "video", a null dir1 gives /honorDownload/x/video/download/, and
        // dir1 = "a" gives /honorDownload/x/a/video/download/.
        if (dir1 == null) {
            path = pathPrefix + dir2;
            path += "/download/";
        } else {
            path = pathPrefix + dir1 + "/" + dir2;
            path += "/download/";
        }

        return new File(getStorageDir(context), path);
    }

    public boolean fileIsExists(String strFile) {
        // Any exception counts as not existing, such as the NullPointerException that new File
        // throws for a null path.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
