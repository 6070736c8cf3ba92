/*
 * Presents a paid live show to the shared payment flow through PayParam. getProductId yields the
 * live id, and getPayHintString builds the prompt text from the price string.
 */
package com.elsanix.honourfamily.beans.mine;

import com.elsanix.honourfamily.utils.pay.PayParam;

/**
 * 付费直播（预约）支付
 */
public class PayForLiveBean implements PayParam {

    private int liveId;
    private String price;
    private int status;

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getProductId() {
        return getLiveId();
    }

    @Override
    public String getPayHintString() {
        // The price is inserted as stored, with no rounding: a price of "9.9" gives 您需支付9.9元, and
        // the prompt names 直播 as what is to be watched.
        return String.format("抱歉，您需支付%s元才可以观看%s，\n请您选择以下方式支付", getPrice(), "直播");
    }
}
