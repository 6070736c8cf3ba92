package com.elsanix.honourfamily.views.popupwindow.base;

/**
 * Closing hooks: onBeforeDismiss decides if this popup may close. callDismissAtOnce's result tells
 * other showing popups whether this one conflicts with them.
 */
interface PopupController {

    /**
     * 在退出的时候去调用窗体管理类发送一个是否关闭通知
     * @return  是否可以关闭
     */
    boolean onBeforeDismiss();

    /**
     * 与{@link #onBeforeDismiss()}的区别:
     *
     * onBeforeDismiss() 表示即将执行是否可以关闭
     * callDismissAtOnce  表示当前界面消耗，通知其他界面，是否与本界面相互冲突而不能打开本界面
     *
     * {@link #onBeforeDismiss()}执行true时 最终会执行 {@link #callDismissAtOnce}
     * {@link #onBeforeDismiss()}执行false时 最终会执行 {@link #callDismissAtOnce}
     * @return 接受返回值的界面，如果也正在显示，则它按照自己的逻辑也需要
     * 执行onBeforeDismiss，每个界面执行false或者true，最控制的不能显示的条件如下
     *  onBeforeDismiss() f f f = false
     *  onBeforeDismiss() t f f = false
     *  onBeforeDismiss() f t f = false
     *
     *  onBeforeDismiss() f f t = true
     *  onBeforeDismiss() t f t = true
     *  onBeforeDismiss() f t t = true
     *
     *  onBeforeDismiss() t t f = true
     *  onBeforeDismiss() t t t = true
     *
     */
    boolean callDismissAtOnce();
}
