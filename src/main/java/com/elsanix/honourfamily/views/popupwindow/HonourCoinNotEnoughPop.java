/*
 * Popup for the case where there are not enough honour coins to buy. It inflates the
 * honour_coin_not_enough layout and fades in and out with the default alpha animations from
 * SimpleAnimUtil. It also hands its own root view to the base class as the view whose click
 * dismisses it.
 */
package com.elsanix.honourfamily.views.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.views.popupwindow.base.BasePopupWindow;
import com.elsanix.honourfamily.views.popupwindow.base.SimpleAnimUtil;

/**
 * 点击购买：荣耀币不足
 */

public class HonourCoinNotEnoughPop extends BasePopupWindow {
    public HonourCoinNotEnoughPop(Activity context) {
        super(context);
    }

    @Override
    public View onCreatePopupView() {
        // The layout is inflated with a null parent, so the layout params of the layout's root
        // element are not applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.honour_coin_not_enough, null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return SimpleAnimUtil.getDefaultAlphaAnimation();
    }

    @Override
    protected Animation initExitAnimation() {
        return SimpleAnimUtil.getDefaultExitAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }
}
