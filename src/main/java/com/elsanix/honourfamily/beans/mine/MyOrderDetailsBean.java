/*
 * Holds one shop order's detail view: the order and logistics numbers, a title, creation time and
 * service phone, the receiver's name, phone and split address, an int status, and a list of
 * GoodsInfoBean items. The goods list starts empty, and getGoodsInfo returns that list object
 * itself. setGoodsInfo stores the given list without copying, so passing null makes the getter
 * return null.
 */
package com.elsanix.honourfamily.beans.mine;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单详情
 */
public class MyOrderDetailsBean {

    private String orderNo;
    /**
     * logisticsNo has no default and stays null until setLogisticsNo runs.
     */
    private String logisticsNo;
    private String title;
    private String createTime;
    private String serviceTel;
    /**
     * The receiver fields carry the same parts as AddressListBean, without its id or default flag,
     * and nothing here converts between the two classes.
     */
    private String name;
    private String tel;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * status is an int that reads 0 until set.
     */
    private int status;
    private List<GoodsInfoBean> goodsInfo = new ArrayList<>();

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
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

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<GoodsInfoBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * One goods line of the order. price, exchangeNum and quantity are ints, so they hold whole
     * numbers only and read 0 until set; no line total is computed here.
     */
    public static class GoodsInfoBean {

        private String icon;
        private String description;
        private int price;
        private int exchangeNum;
        private int quantity;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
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

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
