/*
 * Loads any Glide source into an ImageView as a centre-cropped bitmap, using one resource as both
 * the placeholder and the error image.
 */
package com.elsanix.honourfamily.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void GlideCommonImg(Context mContext, Object url, int resouredId, ImageView imageView) {
        Glide.with(mContext).load(url).asBitmap().centerCrop().error(resouredId).placeholder(resouredId).into(imageView);

    }
}
