// Stand-in for Umeng's UMImage (com.umeng.socialize.media): an image to share, from a URL, file, resource, bitmap or bytes.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    // The image as given: a String URL, File, Integer resource id, Bitmap or byte[].
    private final Object mSource;
    private UMImage mThumb;

    public UMImage(Context context, String url) {
        mSource = url;
    }

    public UMImage(Context context, File file) {
        mSource = file;
    }

    public UMImage(Context context, int resId) {
        mSource = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mSource = bitmap;
    }

    public UMImage(Context context, byte[] bytes) {
        mSource = bytes;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
