/*
 * Holds one product's detail page. The main image, description, creation time, service phone and
 * honourCurrency are strings, goodsPrice and vipDiscount are doubles, and isVip, exchangeNum and
 * stock are ints; a list of extra images completes it. imgList starts as an empty ArrayList, and
 * it is both exposed and replaced by reference.
 */
package com.elsanix.honourfamily.beans.mine;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情；goodsPrice 乘 vipDiscount 为会员价
 */
public class MyOrderProductDetailsBean {

    private String image;
    private String description;
    private String createTime;
    private String serverTel;
    private String honourCurrency;
    /**
     * As doubles, these values are not rounded to cents: 99.9 times 0.85 comes out near 84.915, so
     * any two-decimal display needs its own rounding.
     */
    private double goodsPrice;
    private double vipDiscount;
    /**
     * isVip, exchangeNum and stock read 0 until set, so a stock of 0 cannot be told apart from one
     * that was never set.
     */
    private int isVip;
    private int exchangeNum;
    private int stock;
    private List<ImgListBean> imgList = new ArrayList<>();

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getServerTel() {
        return serverTel;
    }

    public void setServerTel(String serverTel) {
        this.serverTel = serverTel;
    }

    public String getHonourCurrency() {
        return honourCurrency;
    }

    public void setHonourCurrency(String honourCurrency) {
        this.honourCurrency = honourCurrency;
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

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * Each image entry wraps a single url string, which is null until set.
     */
    public static class ImgListBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
