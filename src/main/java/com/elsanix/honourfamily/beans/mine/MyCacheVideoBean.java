/*
 * Maps one cached video to a row of the xUtils table, with each annotated field stored in a column
 * of the same name. The six-argument constructor fills the video id, user id, cover, title,
 * category and url. It leaves filePath null, status false, and progress, loadingSize and fileSize
 * at 0 until their setters record them.
 */
package com.elsanix.honourfamily.beans.mine;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 视频缓存（下载）记录（xUtils 表 "CacheVideo"）。status 为 true 表示已下载完成。
 * img 为封面，name 为标题，sign 为分类名。
 */
@Table(name = "CacheVideo")
public class MyCacheVideoBean {

    /**
     * _id is the row's primary-key column. Neither constructor sets it, so a new object holds 0.
     */
    @Id(column = "_id")
    public int _id;
    /**
     * Read directly by MyCacheAlreadyFragment.
     */
    @Column(column = "videoId")
    public int videoId;
    /**
     * userId is a string, unlike the int videoId, so matching rows by user compares text.
     */
    @Column(column = "userId")
    private String userId;
    @Column(column = "img")
    private String img;
    @Column(column = "name")
    private String name;
    @Column(column = "sign")
    private String sign;
    @Column(column = "url")
    private String url;
    /**
     * Both constructors leave filePath null; only setFilePath assigns it.
     */
    @Column(column = "filePath")
    private String filePath;
    @Column(column = "status")
    private boolean status;
    /**
     * Percent, 0 to 100.
     */
    @Column(column = "progress")
    private int progress;
    /**
     * Bytes loaded so far and the file's total bytes.
     */
    @Column(column = "loadingSize")
    private long loadingSize;
    /**
     * fileSize is an int, so it tops out at 2,147,483,647 bytes, while loadingSize is a long.
     * Mixed arithmetic such as loadingSize * 100 / fileSize is evaluated in long: 5,000,000 loaded
     * of 20,000,000 gives 25.
     */
    @Column(column = "fileSize")
    private int fileSize;

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public MyCacheVideoBean() {
    }

    public MyCacheVideoBean(int videoId, String userId, String img, String name, String sign, String url) {
        this.videoId = videoId;
        this.userId = userId;
        this.img = img;
        this.name = name;
        this.sign = sign;
        this.url = url;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getLoadingSize() {
        return loadingSize;
    }

    public void setLoadingSize(long loadingSize) {
        this.loadingSize = loadingSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
