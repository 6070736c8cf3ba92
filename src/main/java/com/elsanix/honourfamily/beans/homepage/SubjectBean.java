/*
 * Represents one video in a subject list and serves as a PayParam: getProductId returns the video
 * id, and unlike the other PayParam beans here the hint is a stored field rather than text
 * formatted from the price. A selected flag sits beside the server fields, with no code here tying
 * it to price or purchase state.
 */
package com.elsanix.honourfamily.beans.homepage;

import com.elsanix.honourfamily.utils.pay.PayParam;

/**
 * 专题（选集）视频；payHintString 由调用方按所选合计价格设置
 */
public class SubjectBean implements PayParam {

    private int videoId;
    private String title;
    private String cover;
    private String url;
    private String typeName;
    private String typeColor;
    /**
     * Price is text, so adding up the prices of several selected items means parsing each one,
     * which this class does not do.
     */
    private String price;
    private int duration;
    private int isBuy;
    private int isFree;
    /**
     * Defaults to false; setting it changes no other field, payHintString included.
     */
    private boolean selected;
    private String payHintString;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeColor() {
        return typeColor;
    }

    public void setTypeColor(String typeColor) {
        this.typeColor = typeColor;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPayHintString() {
        return payHintString;
    }

    public void setPayHintString(String payHintString) {
        this.payHintString = payHintString;
    }

    @Override
    public int getProductId() {
        // Ties payment to this video's id only; when several items are selected, each bean still
        // reports just its own id.
        return getVideoId();
    }
}
