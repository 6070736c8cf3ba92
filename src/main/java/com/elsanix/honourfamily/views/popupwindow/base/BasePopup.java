package com.elsanix.honourfamily.views.popupwindow.base;

import android.view.View;

/**
 * Content contract for a popup: supplies the popup view and the view the animations act on.
 */
public interface BasePopup {


    /**
     * @return 返回弹窗view
     */
    View onCreatePopupView();

    /**
     * 返回动画view
     *
     * @return 默认返回的是 onCreatePopupView 对应的view对象
     */
    View initAnimaView();

}
