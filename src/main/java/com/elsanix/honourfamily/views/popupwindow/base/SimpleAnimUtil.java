/*
 * Builds 300 ms alpha animations for popups, one fading in and one fading out. Each call returns a
 * new instance, so popups never share one animation or its listener.
 */
package com.elsanix.honourfamily.views.popupwindow.base;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 弹窗常用动画
 */
public class SimpleAnimUtil {

    /**
     * 渐显
     */
    public static Animation getDefaultAlphaAnimation() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * 渐隐
     */
    public static Animation getDefaultExitAlphaAnimation() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        // Keeps the view transparent after the fade until the window is gone, so it doesn't flash
        // back to full opacity.
        animation.setFillAfter(true);
        return animation;
    }
}
