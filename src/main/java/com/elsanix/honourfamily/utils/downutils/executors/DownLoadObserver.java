package com.elsanix.honourfamily.utils.downutils.executors;

import com.elsanix.honourfamily.utils.downutils.bean.DownLoadBean;

/**
 * 下载回调接口，每个方法都传入对应的 DownLoadBean
 */


public interface DownLoadObserver {
    /**
     * 预加载状态
     * @param downLoadBean 预加载的数据
     */
    void onPrepare(DownLoadBean downLoadBean);
    /**
     * 开始下载
     *
     * @param downLoadBean 用来回调的 下载文件的类
     */
    void onStart(DownLoadBean downLoadBean);

    /**
     * 下载进度更新
     *
     * @param downLoadBean 下载进度的类
     */
    void onProgress(DownLoadBean downLoadBean);

    /**
     * 下载完毕
     *
     * @param downLoadBean 成功的实体类
     */
    void onFinish(DownLoadBean downLoadBean);

    /**
     * 下载暂停
     *
     * @param downLoadBean 暂停的实体类
     */
    void onStop(DownLoadBean downLoadBean);

    /**
     * 下载错误
     *
     * @param downLoadBean 出错的实体类
     */
    void onError(DownLoadBean downLoadBean);

    /**
     * 删除
     *
     * @param downLoadBean 删除对象的实体
     */
    void onDelete(DownLoadBean downLoadBean);
}
