/*
 * Two flags for one image load, which ImageLoaderGlide reads. Each factory method turns on exactly
 * one flag, and there are no setters, so no instance built outside this class can have both flags
 * set.
 */
package com.elsanix.honourfamily.utils.imageloader;

/**
 * 单次加载图片的选项
 */
public class ImageLoaderOptions {

    /**
     * 裁成圆形（头像、图标）
     */
    private boolean isCircle;
    /**
     * 本地文件：不写磁盘缓存
     */
    private boolean isSkipDiskCache;

    public boolean isCircle() {
        return isCircle;
    }

    public boolean isSkipDiskCache() {
        return isSkipDiskCache;
    }

    /**
     * 圆形图片（头像、图标）
     */
    public static ImageLoaderOptions createLoad2CircleImageViewOptions() {
        ImageLoaderOptions options = new ImageLoaderOptions();
        options.isCircle = true;
        return options;
    }

    /**
     * 本地图片（文件路径）
     */
    public static ImageLoaderOptions createLoadNativeImageOptions() {
        ImageLoaderOptions options = new ImageLoaderOptions();
        options.isSkipDiskCache = true;
        return options;
    }
}
