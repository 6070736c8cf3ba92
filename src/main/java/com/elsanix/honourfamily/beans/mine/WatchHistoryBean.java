/*
 * Maps one watch-history row to the xUtils table WatchHistory, one column per field, and also
 * serves as the in-memory record of that row. The library uses the no-argument constructor to
 * build rows when reading. The long constructor fills every column except _id. Of all the fields,
 * only _id and isBuy are public; the rest go through accessors.
 */
package com.elsanix.honourfamily.beans.mine;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 观看记录，一行对应一个用户看过的一个视频（xUtils 表 "WatchHistory"）。
 * img 为封面，time 为格式化后的时长，name 为标题，sign 为分类名。
 */
@Table(name = "WatchHistory")
public class WatchHistoryBean {

    /**
     * This is the row key; neither constructor sets it, so it stays 0 until a saved or loaded row
     * carries a value.
     */
    @Id(column = "_id")
    public int _id;
    @Column(column = "videoId")
    private int videoId;
    /**
     * Nothing here declares the userId and videoId pair unique, so keeping out duplicate rows is
     * left to the code that saves them.
     */
    @Column(column = "userId")
    private String userId;
    @Column(column = "img")
    private String img;
    @Column(column = "time")
    private String time;
    @Column(column = "name")
    private String name;
    @Column(column = "sign")
    private String sign;
    /**
     * Play position in ms.
     */
    @Column(column = "watchTime")
    private long watchTime;
    @Column(column = "url")
    private String url;
    /**
     * 1 once bought; WatchRecordAdapter reads the field directly.
     */
    @Column(column = "isBuy")
    public int isBuy;
    /**
     * 1 means paid content.
     */
    @Column(column = "isFree")
    private int isFree;
    @Column(column = "price")
    private String price;

    /**
     * The library needs this constructor to create instances when reading rows; fields keep their
     * defaults until the library fills them.
     */
    public WatchHistoryBean() {
    }

    /**
     * The arguments follow the column order after _id. Swapping adjacent String arguments, such as
     * img and time or name and sign, still compiles, so callers must keep to this order.
     */
    public WatchHistoryBean(int videoId, String userId, String img, String time, String name, String sign, long watchTime, String url, int isBuy, int isFree, String price) {
        this.videoId = videoId;
        this.userId = userId;
        this.img = img;
        this.time = time;
        this.name = name;
        this.sign = sign;
        this.watchTime = watchTime;
        this.url = url;
        this.isBuy = isBuy;
        this.isFree = isFree;
        this.price = price;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
