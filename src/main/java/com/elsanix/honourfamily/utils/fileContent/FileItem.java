/*
 * Holds one file's metadata and serves two roles: the in-memory item built by the media scans, and
 * a row of the "UploadFile" table through the xUtils db annotations. Several constructors fill
 * different subsets of the fields. mFileTime takes whatever second value the caller supplies: a
 * formatted duration for audio and video, and a raw modification timestamp for documents. Every
 * value except _id and the thumbnail is a string.
 */
package com.elsanix.honourfamily.utils.fileContent;

import android.graphics.Bitmap;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "UploadFile")
public class FileItem {

    /**
     * _id is the table's primary key under column "_id". It is separate from mFileId, which the
     * scans fill with the media store row ID as text.
     */
    @Id(column = "_id")
    public int _id;
    @Column(column = "mFileId")
    private String mFileId;
    @Column(column = "mFilePath")
    private String mFilePath;
    @Column(column = "mFileName")
    private String mFileName;
    @Column(column = "mFileSize")
    private String mFileSize;
    @Column(column = "type")
    private String type;
    @Column(column = "mFileTime")
    private String mFileTime;
    private Bitmap thumbnailsPath;
    @Column(column = "progress")
    private String progress;

    @Column(column = "uid")
    private String uid;

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Column(column = "gid")
    private String gid;

    public FileItem() {
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Bitmap getThumbnailsPath() {
        return thumbnailsPath;
    }

    public void setThumbnailsPath(Bitmap thumbnailsPath) {
        this.thumbnailsPath = thumbnailsPath;
    }

    /**
     * Takes type before name and path, unlike the other constructors, and leaves size and time
     * null. Since every parameter is a String, the compiler cannot catch arguments passed in the
     * wrong order.
     */
    public FileItem(String mFileId, String type, String progress, String uid, String gid, String mFileName, String mFilePath) {
        this.mFileId = mFileId;
        this.type = type;
        this.progress = progress;
        this.uid = uid;
        this.gid = gid;
        this.mFileName = mFileName;
        this.mFilePath = mFilePath;

    }

    public FileItem(String mFileId, String mFilePath, String mFileName, String mFileSize, String type) {
        this.mFileId = mFileId;
        this.mFilePath = mFilePath;
        this.mFileName = mFileName;
        this.mFileSize = mFileSize;
        this.type = type;

    }

    public FileItem(String mFileId, String mFilePath, String mFileName, String mFileSize, String mFileTime, Bitmap thumbnailsPath,
                    String type) {
        this.mFileId = mFileId;
        this.mFilePath = mFilePath;
        this.mFileName = mFileName;
        this.mFileSize = mFileSize;
        this.mFileTime = mFileTime;
        this.thumbnailsPath = thumbnailsPath;

        this.type = type;

    }

    /**
     * Used by the audio scan, with a duration in mFileTime, and by the document scan, with
     * DATE_MODIFIED in mFileTime; no thumbnail is set.
     */
    public FileItem(String mFileId, String mFilePath, String mFileName, String mFileSize, String mFileTime, String type) {
        this.mFileId = mFileId;
        this.mFilePath = mFilePath;
        this.mFileName = mFileName;
        this.mFileSize = mFileSize;
        this.mFileTime = mFileTime;

        this.type = type;

    }

    /**
     * Takes gid before uid, the reverse of the order in the seven-argument constructor above, so
     * callers must match this parameter list exactly.
     */
    public FileItem(String mFileId, String mFilePath, String mFileName, String mFileSize, String mFileTime, String type,
                    String gid, String uid) {
        this.mFileId = mFileId;
        this.mFilePath = mFilePath;
        this.mFileName = mFileName;
        this.mFileSize = mFileSize;
        this.mFileTime = mFileTime;
        this.type = type;
        this.gid = gid;
        this.uid = uid;

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getmFileId() {
        return mFileId;
    }

    public void setmFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getmFileName() {
        return mFileName;
    }

    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }

    public String getmFileTime() {
        return mFileTime;
    }

    public void setmFileTime(String mFileTime) {
        this.mFileTime = mFileTime;
    }

    /**
     * Leaves out _id, type, progress, uid and gid, and prints the Bitmap through its own toString.
     */
    @Override
    public String toString() {
        return "FileItem{" +
                "mFileId='" + mFileId + '\'' +
                ", mFilePath='" + mFilePath + '\'' +
                ", mFileName='" + mFileName + '\'' +
                ", mFileSize='" + mFileSize + '\'' +
                ", mFileTime='" + mFileTime + '\'' +
                ", thumbnailsPath='" + thumbnailsPath + '\'' +
                '}';
    }
}
