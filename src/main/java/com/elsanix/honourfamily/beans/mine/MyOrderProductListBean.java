/*
 * Holds one shop item as plain fields with getters and setters, and nothing here computes or
 * checks a value. Prices, discount and flags hold whatever was last set, and unset numbers stay 0
 * while unset strings stay null.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 商城商品；vip 为客户端记下的用户 VIP 状态
 */
public class MyOrderProductListBean {

    private String id;
    private String url;
    private String goodsName;
    private String description;
    /**
     * Price and discount are kept as separate doubles, and nothing here combines them into a final
     * price.
     */
    private double goodsPrice;
    private double vipDiscount;
    /**
     * This int flag is separate from the String vip field; each has its own setter and nothing
     * keeps the two in agreement.
     */
    private int isVip;
    private int exchangeNum;
    private String vip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(double vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
