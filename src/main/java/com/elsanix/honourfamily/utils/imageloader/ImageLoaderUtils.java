/*
 * Hands out one shared ImageLoader, a Glide-backed instance created when the nested holder class
 * is first initialized.
 */
package com.elsanix.honourfamily.utils.imageloader;

/**
 * 提供全局唯一的图片加载器（Glide 实现）
 */

public class ImageLoaderUtils {

    private ImageLoaderUtils() {}
    public static ImageLoader getInstance() {
        return SingletonHolder.instance;
    }

    public static final class SingletonHolder {
        public static final ImageLoader instance = new ImageLoaderGlide();
    }
}
