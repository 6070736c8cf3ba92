/*
 * Holds one hot-search tag as a title plus a target id and type that together pick what a tap
 * opens; the bean only stores them and does no range check on the type.
 */
package com.elsanix.honourfamily.beans.homepage;

/**
 * 热门搜索标签；targetType 1..5 决定点击后打开的页面
 */
public class HotSearchTagBean {

    private String title;
    private int targetId;
    private int targetType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }
}
