/*
 * Holds two strings, slogin and title, with plain setters that return nothing.
 */
package com.elsanix.honourfamily.beans.mine;

public class MySignBean {
    private String slogin;
    private String title;

    public String getSlogin() {
        return slogin;
    }

    public void setSlogin(String slogin) {
        this.slogin = slogin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
