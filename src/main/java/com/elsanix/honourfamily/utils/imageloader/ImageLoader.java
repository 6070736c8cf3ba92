/*
 * Declares the image loading contract: load a path into an ImageView, optionally with options.
 */
package com.elsanix.honourfamily.utils.imageloader;

import android.widget.ImageView;

/**
 * 图片加载的接口，框架可以不依赖三方框架。
 */

public interface ImageLoader {
    void loadImage(ImageView imageView, String path);

    void loadImage(ImageView imageView, String path, ImageLoaderOptions options);


}
