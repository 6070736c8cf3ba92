/*
 * Carries one string type used when switching home page fragments, and its setter returns this for
 * chaining.
 */
package com.elsanix.honourfamily.beans.homepage;

/**
 * 主页切换fragment的类型
 */
public class HomePageExchangeBean {

    public String type;

    public String getType() {
        return type;
    }

    public HomePageExchangeBean setType(String type) {
        this.type = type;
        return this;
    }
}
