package com.lidroid.mutils.camera;

/**
 * 图片工具（界面只声明了字段，没有调用任何方法）
 */
public class ImgUtils {
}
