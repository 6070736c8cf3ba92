/*
 * Scans the device media store on a background thread for photos, MP3 audio, MP4 video and office
 * or text documents. Each row becomes a FileItem, and each list goes to ContentDataControl under
 * its FileSystemType. onPreExecute has to run first: it notifies the listener and fetches the
 * ContentResolver that all four scans read from a shared field. The scans run one after another in
 * doInBackground, each sorted newest-modified first. A row that throws ends its scan early,
 * keeping the items gathered so far. The listener only learns that loading began and ended, and
 * gets no data from this task.
 */
package com.elsanix.honourfamily.utils.fileContent;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ContentDataLoadTask extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private ContentResolver mContentResolver;
    private OnContentDataLoadListener mOnContentDataLoadListener;

    public ContentDataLoadTask(Context context) {
        // Storing the application context means the task keeps no reference to the Activity or
        // other short-lived context it was given while the scan runs.
        this.mContext = context.getApplicationContext();
    }

    public OnContentDataLoadListener getmOnContentDataLoadListener() {
        return mOnContentDataLoadListener;
    }

    public void setmOnContentDataLoadListener(OnContentDataLoadListener mOnContentDataLoadListener) {
        this.mOnContentDataLoadListener = mOnContentDataLoadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mOnContentDataLoadListener != null) {
            mOnContentDataLoadListener.onStartLoad();
        }
        // The resolver is fetched here, on the UI thread before doInBackground starts. Every get*
        // scan reads this field, so running doInBackground without execute leaves it null.
        mContentResolver = mContext.getContentResolver();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The four scans run in this order, and zip is never filled by this task. Each list is
        // handed over even when it is empty, for example when a query returned no cursor.
        ContentDataControl.addFileListByType(FileSystemType.photo, getAllPhoto());
        ContentDataControl.addFileListByType(FileSystemType.music, getAllMusic());
        ContentDataControl.addFileListByType(FileSystemType.video, getAllVideo());
        ContentDataControl.addFileListByType(FileSystemType.text, getAllText());
        return null;
    }

    /**
     * 获取手机中所有的图片
     */
    private List<FileItem> getAllPhoto() {
        List<FileItem> files = new ArrayList<>();
// 读取图片，相册
        final String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE
        };
        // Images come back newest-modified first. Each row that passes becomes an item typed
        // "img", with its byte count formatted by FileUtils.FormetFileSize.
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "date_modified  desc");
        // A null cursor from the resolver yields an empty list rather than an exception; the music
        // and video scans do the same.
        if (cursor == null) {
            return files;
        }
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String fileId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                    String filePath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                    // SIZE is read as text and parsed. A null value skips the row. A non-numeric value
                    // throws, and the catch below ends the scan with the items gathered so far.
                    if (fileSize == null) {
                        continue;
                    }
                    fileSize = FileUtils.FormetFileSize(Long.parseLong(fileSize));
                    FileItem fileItem = new FileItem(fileId, filePath, fileName, fileSize, "img");
                    Log.e("ryze_photo", fileId + " -- " + fileName + " -- " + filePath);
                    files.add(fileItem);
                }
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        } finally {
            cursor.close();
        }

        return files;
    }

    /**
     * 获取手机中所有的歌曲
     */
    private List<FileItem> getAllMusic() {
        List<FileItem> files = new ArrayList<>();
// 读取音乐
        final String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE
        };
        Cursor cursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "date_modified desc");
        if (cursor == null) {
            return files;
        }
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String fileId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    String filePath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));
                    // A row is skipped when DURATION or SIZE is null. The duration is parsed as a
                    // long and formatted by FileUtils.formatDurationForHMS, and that text goes
                    // into the item's mFileTime slot through the six-string constructor.
                    String fileDuration = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DURATION));
                    if (fileDuration == null) {
                        continue;
                    }
                    fileDuration = FileUtils.formatDurationForHMS(Long.parseLong(fileDuration));
                    String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    if (fileSize == null) {
                        continue;
                    }
                    fileSize = FileUtils.FormetFileSize(Long.parseLong(fileSize));
                    Log.e("ryze_music", fileId + " -- " + fileName + " -- " + filePath + "--");
                    // Only display names ending in lowercase ".mp3" are kept. So "song.MP3" or
                    // "a.m4a" is dropped after its values were parsed, and a null name throws
                    // here, which the catch turns into the end of the scan.
                    if (fileName.endsWith(".mp3")) {
                        FileItem fileItem = new FileItem(fileId, filePath, fileName, fileSize, fileDuration, "audio");
                        files.add(fileItem);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        } finally {
            cursor.close();
        }

        return files;
    }

    /**
     * 获取手机中所有的视频
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private List<FileItem> getAllVideo() {
        List<FileItem> files = new ArrayList<>();
// 读取视频
        final String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.MIME_TYPE
        };
        // Only rows whose MIME_TYPE equals "video/mp4" are returned; the value is bound through
        // selectionArgs rather than written into the selection text.
        String selection = MediaStore.Video.Media.MIME_TYPE + " = ? ";
        // 过滤只显示mp4文件类型
        String[] selectionArgs = new String[]{"video/mp4"};
        Cursor cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return files;
        }
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String fileId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                    String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                    String filePath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                    // The MIME type is read only for the log line below.
                    String fileType = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    // A micro-size thumbnail Bitmap is decoded from the file for every row, before
                    // the null checks below, and is stored on the item.
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(filePath,
                            MediaStore.Video.Thumbnails.MICRO_KIND);
                    String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    String fileDuration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // Both values must be present. The formatted duration then goes into
                    // mFileTime, as it does for audio.
                    if (fileSize == null || fileDuration == null) {
                        continue;
                    }
                    fileSize = FileUtils.FormetFileSize(Long.parseLong(fileSize));
                    fileDuration = FileUtils.formatDurationForHMS(Long.parseLong(fileDuration));

                    Log.e("ryze_video", fileId + " -- " +
                            fileName + " -- " + filePath + "--" + fileType);
                    FileItem fileItem = new FileItem(fileId, filePath, fileName, fileSize,
                            fileDuration, videoThumbnail, "video");
                    files.add(fileItem);
                }
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        } finally {
            cursor.close();
        }

        return files;
    }

    /**
     * 获取手机中所有的文本文件
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private List<FileItem> getAllText() {
        List<FileItem> files = new ArrayList<>();
        List<FileItem> zips = new ArrayList<>();

        String[] columns = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};
        // Queries the whole external Files table with no selection, so every indexed file, media
        // included, comes back; filtering by extension happens in Java below.
        Cursor cursor = mContentResolver.query(MediaStore.Files.getContentUri("external"),
                columns, null, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
        try {
            // The first pass copies each row into a FileItem as raw strings, with DATE_MODIFIED
            // stored as mFileTime and an empty type. The cursor is closed before any filtering
            // starts.
            while (cursor.moveToNext()) {
                String id = cursor.getString((cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                String path = cursor.getString((cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                String name = cursor.getString((cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
                String size = cursor.getString((cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
                String date = cursor.getString((cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
                FileItem fileItem = new FileItem(id, path, name, size, date, "");
                zips.add(fileItem);
            }
            cursor.close();
            //过滤出所想要的文件
            for (int i = 0; i < zips.size(); i++) {
                if (zips.get(i).getmFilePath() == null || zips.get(i).getmFileSize() == null
                        || zips.get(i).getmFileTime() == null) {
                    continue;
                }

                // The extension match is case-sensitive and runs on the full path. For example,
                // "/sdcard/Docs/report.pdf" passes, while "/sdcard/Docs/report.PDF" is skipped.
                if (zips.get(i).getmFilePath().endsWith(".pdf") ||
                        zips.get(i).getmFilePath().endsWith(".pptx") ||
                        zips.get(i).getmFilePath().endsWith(".docx") ||
                        zips.get(i).getmFilePath().endsWith(".xls") ||
                        zips.get(i).getmFilePath().endsWith(".doc") ||
                        zips.get(i).getmFilePath().endsWith(".xlsx") ||
                        zips.get(i).getmFilePath().endsWith(".txt")) {

                    // Rows with an empty or null size or date are dropped.
                    if (!zips.get(i).getmFileSize().isEmpty()
                            && !zips.get(i).getmFileTime().isEmpty()) {
                        String mFileSize = FileUtils.FormetFileSize(Long.parseLong(zips.get(i).getmFileSize()));

                        // The display name is replaced by the last path segment. For example,
                        // "/sdcard/Docs/report.pdf" splits on "/" into ["", "sdcard", "Docs",
                        // "report.pdf"], giving "report.pdf".
                        String[] split = zips.get(i).getmFilePath().split("/");

                        zips.get(i).setmFileName(split[split.length - 1]);
                        // Every matched document is tagged "txt" whatever its extension, so pdf
                        // and xlsx items share one type.
                        zips.get(i).setType("txt");
                        Log.e("TAG", "fileName  :" +zips.get(i).getmFileName() +
                                "filePath  :" +zips.get(i).getmFilePath() + "  fileSize  :" + mFileSize);

                        // The same FileItem object from zips is updated in place and added to
                        // files, with its raw byte count replaced by the formatted size. mFileTime
                        // keeps the raw DATE_MODIFIED text.
                        zips.get(i).setmFileSize(mFileSize);
                        files.add(zips.get(i));
                    }
                }
            }

        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }

        return files;
    }

    /**
     * Signals completion without passing data, because the scanned lists were already handed to
     * ContentDataControl in doInBackground.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (mOnContentDataLoadListener != null) {
            mOnContentDataLoadListener.onFinishLoad();
            if (!isCancelled()) {
                cancel(true);
            }
        }
    }

    /**
     * AsyncTask calls this no-argument onCancelled on cancellation in place of onPostExecute. It
     * sends the same onFinishLoad, so a listener sees one finish call whether the task completed
     * or was cancelled.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mOnContentDataLoadListener != null) {
            mOnContentDataLoadListener.onFinishLoad();
            if (!isCancelled()) {
                cancel(true);
            }
        }
    }

    //回调接口
    public interface OnContentDataLoadListener {

        /**
         * Called on the UI thread from onPreExecute, before any query runs.
         */
        public void onStartLoad();

        /**
         * Called once, from either onPostExecute or onCancelled, with no arguments.
         */
        public void onFinishLoad();
    }
}
