/*
 * A base for full-screen popups. The subclass supplies the content view, an optional view to
 * animate, show and exit animations, and an optional tap-to-close view, all requested in the
 * constructor. showPopupWindow centres the window on the activity's decor view and plays the show
 * animation. dismiss first asks onBeforeDismiss, then plays the exit animation and closes the
 * window only when that animation ends. mIsExitAnimating keeps repeated dismiss calls from
 * restarting the exit.
 */
package com.elsanix.honourfamily.views.popupwindow.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * 全屏弹窗基类：子类提供弹窗 view、动画 view、进出动画和点击关闭的 view
 */
public abstract class BasePopupWindow implements BasePopup, PopupController {

    private Activity mContext;
    private PopupWindow mPopupWindow;
    private View mPopupView;
    private View mAnimaView;
    private Animation mShowAnimation;
    private Animation mExitAnimation;
    private boolean mIsExitAnimating;

    /**
     * The subclass hooks run inside this constructor, before the subclass's own field initialisers
     * have run, so those hooks cannot rely on subclass fields.
     */
    public BasePopupWindow(Activity context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        // With no anima view of its own the whole popup view is animated
        mAnimaView = initAnimaView();
        if (mAnimaView == null) {
            mAnimaView = mPopupView;
        }
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the window take back presses and key input while it is shown.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background is needed for back and outside touches to close the window
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        mShowAnimation = initShowAnimation();
        mExitAnimation = initExitAnimation();
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    protected abstract Animation initExitAnimation();

    /**
     * 点击后关闭弹窗的 view，可为 null
     */
    public abstract View getClickToDismissView();

    public Context getContext() {
        return mContext;
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public void showPopupWindow() {
        // Does nothing over a finishing activity, or when the window is already up.
        if (mContext.isFinishing() || mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (mShowAnimation != null) {
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    /**
     * Plays the exit animation, then closes the window.
     */
    public void dismiss() {
        // A subclass returns false from onBeforeDismiss to keep the window open.
        if (!mPopupWindow.isShowing() || mIsExitAnimating || !onBeforeDismiss()) {
            return;
        }
        if (mExitAnimation == null) {
            mPopupWindow.dismiss();
            return;
        }
        // Set before the animation starts, so taps during the exit return early instead of
        // starting it again.
        mIsExitAnimating = true;
        mExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsExitAnimating = false;
                // Closing here, not right after startAnimation, lets the exit animation play in
                // full.
                mPopupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mAnimaView.startAnimation(mExitAnimation);
    }

    @Override
    public boolean onBeforeDismiss() {
        return true;
    }

    @Override
    public boolean callDismissAtOnce() {
        return true;
    }
}
