package com.elsanix.honourfamily.ui.base;

/**
 * 数据网络请求基础控制
 */
public interface BaseView {

    /**
     * 显示加载中。。。dialog
     *
     * @param msg 显示消息，可为 null
     */
    void showLoadingProgressDialog(String msg);

    /**
     * 隐藏加载中。。。dialog
     */
    void hideLoadingProgressDialog();

    /**
     * 显示页面加载错误界面,如：网络连接错误、加载出错等
     *
     * @param msg 显示消息，可为 null
     */
    void showLoadingErrorView(String msg);

    /**
     * 显示页面为空界面，不能用于网络错误
     *
     * @param msg 显示消息，可为 null
     */
    void showEmptyView(String msg);

    /**
     * 显示页面加载中界面
     *
     * @param msg 显示消息，可为 null
     */
    void showLoadingView(String msg);

    /**
     * 隐藏加载中界面
     */
    void hideLoadingView();


    /**
     * 显示页面网络错误界面
     */
    void showNetworErrorView();
}
