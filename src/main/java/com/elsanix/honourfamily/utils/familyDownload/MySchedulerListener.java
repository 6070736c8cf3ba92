/*
 * Aria scheduler listener that forwards only task completion and running progress to an optional
 * DownloadProgressListener. Each callback carries the tag string given to the constructor. The
 * other lifecycle callbacks do nothing.
 */
package com.elsanix.honourfamily.utils.familyDownload;

import android.util.Log;

import com.arialyy.aria.core.inf.ITask;
import com.arialyy.aria.core.scheduler.ISchedulerListener;

public class MySchedulerListener  implements ISchedulerListener {
    public static final String TAG = "MySchedulerListener";
    /**
     * Tag passed back unchanged as the imgType argument of both listener calls, so one listener
     * can serve several instances.
     */
    private String downloadType;

    public MySchedulerListener(String videoPlay) {
        downloadType = videoPlay;
    }

    @Override
    public void onPre(ITask iTask) {

    }

    @Override
    public void onTaskPre(ITask iTask) {

    }

    @Override
    public void onTaskResume(ITask iTask) {

    }

    @Override
    public void onTaskStart(ITask iTask) {

    }

    @Override
    public void onTaskStop(ITask iTask) {


    }

    @Override
    public void onTaskCancel(ITask iTask) {

    }

    @Override
    public void onTaskFail(ITask iTask) {

    }

    @Override
    public void onTaskComplete(ITask iTask) {
        // The listener is optional and is set after construction. Completions that happen before
        // setDownloadProgressListener is called are dropped.
        if (downloadProgressListener != null) {
            downloadProgressListener.downloadComplete(downloadType);
        }

    }

    @Override
    public void onTaskRunning(ITask iTask) {
        // Percent as reported by the Aria task, forwarded as is on every running callback.
        int percent = iTask.getPercent();
        //下载进度
        Log.d(TAG, "downloadType  :" + downloadType);
        if (downloadProgressListener != null) {
            downloadProgressListener.downloadRunning(percent, downloadType);
        }
    }


    // =====================下载监听============================

    private MySchedulerListener.DownloadProgressListener downloadProgressListener;

    /**
     * Receiver for the two forwarded callbacks. imgType is the tag given to the listener's
     * constructor.
     */
    public interface DownloadProgressListener {
        // 下载完成
        void downloadComplete(String imgType);

        // 下载中
        void downloadRunning(int progress, String imgType);

    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setDownloadProgressListener(MySchedulerListener
                                                    .DownloadProgressListener downloadProgressListener) {
        this.downloadProgressListener = downloadProgressListener;
    }
}
