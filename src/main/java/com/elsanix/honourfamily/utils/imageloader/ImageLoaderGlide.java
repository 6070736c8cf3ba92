/*
 * Implements ImageLoader with Glide. A plain load hands the path to Glide as it is. A load with
 * options decodes a centre-cropped bitmap, optionally skips the disk cache, and can draw the
 * bitmap as a circle. Null options fall back to the plain load.
 */
package com.elsanix.honourfamily.utils.imageloader;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide 3 实现的图片加载
 */
public class ImageLoaderGlide implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }

    @Override
    public void loadImage(final ImageView imageView, String path, ImageLoaderOptions options) {
        if (options == null) {
            loadImage(imageView, path);
            return;
        }
        // asBitmap is needed because both BitmapImageViewTarget and RoundedBitmapDrawable work on
        // a Bitmap; centerCrop applies to every load with options, circular or not.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(imageView.getContext()).load(path).asBitmap().centerCrop();
        if (options.isSkipDiskCache()) {
            // Only the disk cache is skipped; the memory cache still applies.
            request = request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (options.isCircle()) {
            // Overriding setResource wraps the loaded bitmap in a circular drawable instead of
            // setting the bitmap itself.
            request.into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                    circle.setCircular(true);
                    imageView.setImageDrawable(circle);
                }
            });
        } else {
            request.into(imageView);
        }
    }
}
