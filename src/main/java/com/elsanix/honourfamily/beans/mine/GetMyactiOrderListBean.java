/*
 * Describes one activity order with its order number, icon, title, creation time, paid price and
 * an int status. createTime and payPrice stay strings as received, so sorting or summing needs
 * parsing first; joined as text, "9.90" and "10.00" would concatenate rather than add.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 活动订单
 */
public class GetMyactiOrderListBean {

    private String orderNo;
    private String icon;
    private String title;
    private String createTime;
    private String payPrice;
    /**
     * status reads 0 when it has never been set.
     */
    private int status;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
