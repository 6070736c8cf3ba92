/*
 * Loads every MP4 video from MediaStore on a background thread, newest modified first, and returns
 * the list to a listener. Each item carries a size string, an hours-minutes-seconds duration and a
 * thumbnail bitmap decoded from the file. The listener gets onStartLoad before the query and one
 * onFinishLoad afterwards, whether the task completes or is cancelled.
 */
package com.elsanix.honourfamily.utils.fileContent;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件加载异步线程
 */

public class VideoDataLoadTask extends AsyncTask<Void, Void, List<FileItem>> {

    /**
     * Used only for getContentResolver in the query; held for the life of the task.
     */
    private final Context context;
    private OnVideoDataLoadListener onVideoDataLoadListener;

    public VideoDataLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected List<FileItem> doInBackground(Void... params) {
        // The list is the task's result, so it reaches the listener through onPostExecute or
        // onCancelled.
        List<FileItem> videoList = getAllVideo();
        return videoList;
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private List<FileItem> getAllVideo() {
        ContentResolver mContentResolver = context.getContentResolver();

        List<FileItem> videos = new ArrayList<>();
        //指定要查询的uri资源
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        //查询的字段
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE};
        //条件
        String selection = MediaStore.Audio.Media.MIME_TYPE + " = ? ";
        //条件值(这里的参数不是图片的格式，而是标准，所有不要改动)
        String[] selectionArgs = {"video/mp4"};
        //排序
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";

        //查询sd卡上的视频
        Cursor cursor = mContentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        while (cursor.moveToNext()) {
            // 获取视频的信息
            String fileId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String fileType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
            // Each thumbnail is decoded on the worker thread and kept in memory with its item.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 3);
            String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            // A null SIZE is treated as 0 instead of being passed to Long.parseLong, which would
            // throw.
            fileSize = FileUtils.FormetFileSize(fileSize == null ? 0L : Long.parseLong(fileSize));
            String fileDuration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            // A null DURATION, in milliseconds, likewise becomes 0 before formatting.
            fileDuration = FileUtils.formatDurationForHMS(fileDuration == null ? 0L : Long.parseLong(fileDuration));
            Log.e("ryze_video", fileId + " -- " + fileName + " -- " + filePath + "- -" + fileType);
            FileItem fileItem=new FileItem(fileId,filePath,fileName,fileSize,fileDuration,bitmap,"video");
            videos.add(fileItem);
        }
        cursor.close();

        return videos;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onVideoDataLoadListener != null) {
            onVideoDataLoadListener.onStartLoad();
        }
    }

    @Override
    protected void onPostExecute(List<FileItem> fileItems) {
        super.onPostExecute(fileItems);
        // The listener receives the full video list; afterwards the task marks itself cancelled,
        // and only when a listener is set.
        if (onVideoDataLoadListener != null) {
            onVideoDataLoadListener.onFinishLoad(fileItems);
            if (!isCancelled()) {
                cancel(true);
            }
        }
    }

    @Override
    protected void onCancelled(List<FileItem> fileItems) {
        // Reached instead of onPostExecute when the task was cancelled, so the listener still gets
        // one finish call.
        super.onCancelled(fileItems);
        if (onVideoDataLoadListener != null) {
            onVideoDataLoadListener.onFinishLoad(fileItems);
            if (!isCancelled()) {
                cancel(true);
            }
        }
    }



    /**
     * Both callbacks run on the UI thread.
     */
    public interface OnVideoDataLoadListener {
        /**
         * 开始加载数据
         */
        void onStartLoad();

        /**
         * 加载数据结束
         *
         * @param videoList 获取到的数据
         */
        void onFinishLoad(List<FileItem> videoList);
    }

    /**
     * Must be called before execute() for onStartLoad to be delivered; a later call replaces the
     * previous listener.
     */
    public void setOnVideoDataLoadListener(OnVideoDataLoadListener onVideoDataLoadListener) {


        this.onVideoDataLoadListener = onVideoDataLoadListener;
    }
}
