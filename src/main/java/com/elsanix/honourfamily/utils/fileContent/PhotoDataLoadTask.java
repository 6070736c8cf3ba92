/*
 * Gathers the device's images, MP3 audio, MP4 videos and office or text documents on a background
 * thread, and hands each list to ContentDataControl under its FileSystemType. Images, audio and
 * video come from MediaStore queries sorted newest-modified first. Documents come from a recursive
 * walk of the external storage root, which stops descending once the task is cancelled. The task's
 * own result is null, so the listener's onFinishLoad only signals that loading is over; a static
 * field keeps the running instance until destroy() clears it.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文件加载异步线程
 */

public class PhotoDataLoadTask extends AsyncTask<Void, Void, List<FileItem>> {

    /**
     * Used only to get the ContentResolver for the three MediaStore queries, and held for the
     * whole life of the task.
     */
    private final Context context;
    /**
     * May be null; every callback checks it first, and it must be set before execute() for
     * onStartLoad to be heard.
     */
    private OnPhotoDataLoadListener onPhotoDataLoadListener;
    private final String type;
    /**
     * External storage root with a trailing separator, built at construction; getAllText starts
     * the document walk here.
     */
    String  filePath = Environment.getExternalStorageDirectory().toString()+ File.separator;
    /**
     * Set to the running instance inside doInBackground, on the worker thread, and cleared only by
     * destroy().
     */
    private static PhotoDataLoadTask photoDataLoadTask;

    public PhotoDataLoadTask(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Runs the four loads in a fixed order: photo, music, video, then text. It returns null, so
     * consumers must read the lists from ContentDataControl rather than from onFinishLoad.
     */
    @Override
    protected List<FileItem> doInBackground(Void... params) {
        photoDataLoadTask=this;
        ContentDataControl.addFileListByType(FileSystemType.photo, getAllPhoto());
        ContentDataControl.addFileListByType(FileSystemType.music, getAllMusic());
        ContentDataControl.addFileListByType(FileSystemType.video, getAllVideo());
        ContentDataControl.addFileListByType(FileSystemType.text, getAllText());
        return null;
    }
    public List<FileItem> getAllPhoto() {
        ContentResolver mContentResolver = context.getContentResolver();
        List<FileItem> photos = new ArrayList<>();
//        这些列名在api中有定义
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE };
//        按修改时间降序查询所有图片
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + "  desc");
        // Rows arrive newest-modified first because of the "desc" sort, and items are appended in
        // that order.
        while (cursor.moveToNext()) {
            // 获取图片的信息
            String imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            // This local filePath shadows the field; here it is the row's DATA path, not the
            // storage root.
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            // MediaStore SIZE is a byte count held as text; it is parsed and then turned into a
            // display string.
            fileSize = FileUtils.FormetFileSize(Long.parseLong(fileSize));
            FileItem fileItem=new FileItem(imageId,filePath,fileName,fileSize,"img");
            Log.e("ryze_photo", imageId +" -- "+fileName+ " -- "+filePath );
            photos.add(fileItem);
        }
        cursor.close();
        return photos;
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
        String selection = MediaStore.Video.Media.MIME_TYPE + " = ? ";
        //条件值(这里的参数不是图片的格式，而是标准，所有不要改动)
        String[] selectionArgs = {"video/mp4"};
        //排序
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";

        //查询sd卡上的视频
        Cursor cursor = mContentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        // Only rows whose MIME type is exactly video/mp4 are visited.
        while (cursor.moveToNext()) {
            // 获取视频的信息
            String fileId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String fileType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
            // A thumbnail is decoded from each video file on this worker thread, and every bitmap
            // stays in memory inside its FileItem.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 3);
            String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            fileSize = FileUtils.FormetFileSize(Long.parseLong(fileSize));
            String fileDuration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            // MediaStore DURATION is in milliseconds and is turned into an hours-minutes-seconds
            // string.
            fileDuration = FileUtils.formatDurationForHMS(Long.parseLong(fileDuration));
            Log.e("ryze_video", fileId + " -- " + fileName + " -- " + filePath + "- -" + fileType);
            FileItem fileItem=new FileItem(fileId,filePath,fileName,fileSize,fileDuration,bitmap,"video");
            videos.add(fileItem);
        }
        cursor.close();

        return videos;
    }

    /**
     * Depth-first walk that appends matching documents to the caller's list in place; the list is
     * both input, for the name check, and output.
     */
    public void doSearch(String path, List<FileItem> texts) {
        File file = new File(path);
        // Cancellation is checked at each directory entry, so cancel() stops the descent, and a
        // missing path or a plain file ends the call at once.
        if (!isCancelled() && file.exists() && file.isDirectory()) {//当文件不结束检索,文件存在并且是文件夹的时候进行检索
            File[] files = file.listFiles(); //将file所代表的目录中的所有文件存入数组中
            // listFiles gives null for a directory that cannot be read, which is skipped rather
            // than failing the walk.
            if (files == null) {
                return;
            }
            for (File f : files) {  //遍历数组
                if (f.isDirectory()) {//是文件夹的话
                    doSearch(f.getPath(), texts);//递归扫描下面的文件夹
                } else {
                    // The suffix test is case-sensitive, so "Notes.TXT" or "Plan.PDF" is not
                    // picked up.
                    if (f.getName().endsWith(".pdf") ||
                            f.getName().endsWith(".pptx") ||
                            f.getName().endsWith(".docx") ||
                            f.getName().endsWith(".xls") ||
                            f.getName().endsWith(".doc") ||
                            f.getName().endsWith(".xlsx") ||
                            f.getName().endsWith(".txt"))
                        try {
                            List<String> pathName = new ArrayList<>();
                            // Opening and at once closing a stream checks that the file can be
                            // read; if it cannot, the exception sends control to the catch and the
                            // file is skipped.
                            InputStream fis = new FileInputStream(f);
                            fis.close();//一定要关闭流
                            // Last-modified time formatted as yyyy-MM-dd using the default locale
                            // and time zone.
                            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(f.lastModified()));
                            // Every document item gets the id "1", so ids do not tell documents
                            // apart; path or name must be used.
                            FileItem fileItem=new FileItem("1",f.getPath(),f.getName(),FileUtils.FormetFileSize(f.length()),time,"txt");
                            //同名文件只保留第一个
                            if (!texts.isEmpty()) {
                                // The name list is rebuilt from scratch for each matching file, so
                                // the check grows with the number of documents found so far.
                                for (int i = 0; i < texts.size(); i++) {
                                    pathName.add(texts.get(i).getmFileName());
                                }
                                if (!pathName.contains(f.getName())) {
                                    texts.add(fileItem);
                                }
                            } else {
                                texts.add(fileItem);
                            }
                            Log.d("TAG", "文件名称：" + f.getName() + " --是否是文件类型：" + f.isFile());
                            Log.d("TAG", "textSize =" + texts.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private List<FileItem> getAllText() {
        List<FileItem> texts = new ArrayList<>();
        // Starts the recursive scan at the storage root held in the field.
        doSearch(filePath,texts);
        return texts;
    }

    /**
     * Only rows whose MIME type is audio/mpeg or audio/x-mpeg are returned, newest modified first. The
     * sort uses Video.Media.DATE_MODIFIED, which names the same shared column.
     */
    private List<FileItem> getAllMusic() {
        ContentResolver mContentResolver = context.getContentResolver();
        List<FileItem> musics = new ArrayList<>();
//        这些列名在api中有定义
        String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.MIME_TYPE};
        // The two placeholders are bound in order to the two MIME strings below.
        String selection = MediaStore.Audio.Media.MIME_TYPE + " IN (?, ?) ";
        String[] selectionArgs = {"audio/mpeg", "audio/x-mpeg"};
//        查询MIME类型为audio/mpeg或audio/x-mpeg的内容，并按修改时间降序
        Cursor cursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " desc");

        while (cursor.moveToNext()) {
            // 获取音频的信息
            String fileId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String fileDuration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            fileDuration = FileUtils.formatDurationForHMS(Long.parseLong(fileDuration));
            String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            String fileType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

            fileSize = FileUtils.FormetFileSize(Long.parseLong(fileSize));
            Log.e("ryze_music", fileId + " -- " + fileName + " -- " + filePath+"--"+fileType);
            FileItem fileItem=new FileItem(fileId,filePath,fileName,fileSize,fileDuration,"audio");
            musics.add(fileItem);
        }
        cursor.close();
        return musics;
    }

    /**
     * Runs on the UI thread before doInBackground starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onPhotoDataLoadListener != null) {
            onPhotoDataLoadListener.onStartLoad();
        }
    }

    /**
     * Runs on the UI thread after a normal finish, with null here; once the listener is told, the
     * task marks itself cancelled, and this happens only when a listener is set.
     */
    @Override
    protected void onPostExecute(List<FileItem> fileItems) {
        super.onPostExecute(fileItems);
        if (onPhotoDataLoadListener != null) {
            onPhotoDataLoadListener.onFinishLoad(fileItems);
            if (!isCancelled()) {
                cancel(true);
            }
        }
    }

    /**
     * Runs instead of onPostExecute when the task was cancelled, so the listener gets exactly one
     * onFinishLoad whichever way the task ends.
     */
    @Override
    protected void onCancelled(List<FileItem> fileItems) {
        super.onCancelled(fileItems);
        if (onPhotoDataLoadListener != null) {
            onPhotoDataLoadListener.onFinishLoad(fileItems);
            if (!isCancelled()) {
                cancel(true);
            }
        }
    }

    /**
     * Drops the static reference only; it does not cancel a task that is still running.
     */
    public static void destroy() {
        if (photoDataLoadTask != null) {
            photoDataLoadTask = null;
        }
    }


    /**
     * onFinishLoad is called on both normal completion and cancellation, always on the UI thread.
     */
    public interface OnPhotoDataLoadListener {
        /**
         * 开始加载数据
         */
        void onStartLoad();

        /**
         * 加载数据结束
         *
         * @param photoList 获取到的数据
         */
        void onFinishLoad(List<FileItem> photoList);
    }

    /**
     * Replaces any earlier listener; setting it after execute() misses onStartLoad.
     */
    public void setOnPhotoDataLoadListener(OnPhotoDataLoadListener onPhotoDataLoadListener) {
        this.onPhotoDataLoadListener = onPhotoDataLoadListener;
    }
}
