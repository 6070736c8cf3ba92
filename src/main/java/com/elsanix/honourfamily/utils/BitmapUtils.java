/*
 * Writes a Bitmap to a file in the given compression format and quality, and returns the file's
 * absolute path.
 */
package com.elsanix.honourfamily.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * desc 位图工具类
 */

public class BitmapUtils {
    /**
     * The bitmap is recycled after compressing, so callers must not draw it afterwards. Returns
     * null only when the destination cannot be opened.
     */
    public static String saveBitmap2Local(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File dest) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dest);
            bitmap.compress(format, quality, fos);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return dest.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    // The stream is flushed before closing so that buffered image bytes reach the
                    // file.
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
