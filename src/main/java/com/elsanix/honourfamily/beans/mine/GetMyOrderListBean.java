/*
 * Describes one order line from the honour-coin shop list: an order id, an image, a title, the int
 * amounts price, exchangeNum and sum, and an int status. Being ints, the amounts hold whole units
 * only, so a value such as 12.5 cannot be stored.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 荣币商城订单
 */
public class GetMyOrderListBean {

    private String orderId;
    private String image;
    private String title;
    /**
     * price, exchangeNum, sum and status all read 0 until their setters run.
     */
    private int price;
    private int exchangeNum;
    private int sum;
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
