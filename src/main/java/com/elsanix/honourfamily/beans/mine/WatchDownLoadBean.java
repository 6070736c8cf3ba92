/*
 * Presents a video download to the payment flow through PayParam. The video id serves as the
 * product id, and the prompt is built from the price string.
 */
package com.elsanix.honourfamily.beans.mine;

import com.elsanix.honourfamily.utils.pay.PayParam;

/**
 * 观看记录中下载视频的支付
 */
public class WatchDownLoadBean implements PayParam {

    private int videoId;
    private String price;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public int getProductId() {
        return getVideoId();
    }

    @Override
    public String getPayHintString() {
        // Same wording as the live prompt, but with 下载 and 视频 in it; a price of "5" yields 您需支付5元.
        return String.format("抱歉，您需支付%s元才可以下载%s，\n请您选择以下方式支付", getPrice(), "视频");
    }
}
