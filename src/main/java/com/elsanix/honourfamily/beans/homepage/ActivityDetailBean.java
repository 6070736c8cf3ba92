/*
 * Holds an activity's detail fields and implements PayParam, so a payment flow can take this bean
 * directly: the product id is the activity id and the hint text is built from the price. Every
 * other method only gets or sets one field, and the status-like flags are plain ints with no range
 * check.
 */
package com.elsanix.honourfamily.beans.homepage;

import com.elsanix.honourfamily.utils.pay.PayParam;

/**
 * 活动详情；status/isBuy/isFull 由 ActivityStatusUtils 解读
 */
public class ActivityDetailBean implements PayParam {

    private int activitieId;
    private int uid;
    private int liveId;
    private String title;
    private String cover;
    private String beginTime;
    private String address;
    private String summary;
    private String shareUrl;
    private String topics;
    /**
     * Kept as a string and inserted unchanged into the pay hint, so no number formatting or
     * rounding happens here.
     */
    private String price;
    private int signupNum;
    private int status;
    private int isBuy;
    private int isFull;

    public int getActivitieId() {
        return activitieId;
    }

    public void setActivitieId(int activitieId) {
        this.activitieId = activitieId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSignupNum() {
        return signupNum;
    }

    public void setSignupNum(int signupNum) {
        this.signupNum = signupNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getIsFull() {
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    @Override
    public int getProductId() {
        // Maps the PayParam product id to activitieId, so paying with this bean pays for the
        // activity with that id.
        return getActivitieId();
    }

    @Override
    public String getPayHintString() {
        // Builds the prompt from the current price each time it is called: for a price of "99" the
        // text says 99 元 is needed to join the 活动, then a line break and the request to choose a
        // payment method. A null price is printed as "null".
        return String.format("抱歉，您需支付%s元才可以参加%s，\n请您选择以下方式支付", getPrice(), "活动");
    }
}
