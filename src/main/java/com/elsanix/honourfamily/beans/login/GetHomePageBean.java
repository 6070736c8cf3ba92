/*
 * Carries the launch-page images as a list of strings. The list starts empty, and getPages returns
 * that same list object rather than a copy.
 */
package com.elsanix.honourfamily.beans.login;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页图片
 */
public class GetHomePageBean {

    private List<String> pages = new ArrayList<>();

    public List<String> getPages() {
        return pages;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }
}
