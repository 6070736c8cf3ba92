/*
 * Carries one subscribed topic: two int ids, a cover and a title, each with a getter and setter.
 * Nothing is validated or derived, so an unset id reads 0 and unset text reads null.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 订阅的专题
 */
public class MySubscibeListBean {

    private int cid;
    private int target_id;
    private String cover;
    private String title;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
