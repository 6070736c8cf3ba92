/*
 * Carries one user found by the add-friend search: a numeric id, nickname, avatar and an int
 * friend status, exposed through plain getters and setters.
 */
package com.elsanix.honourfamily.beans.family;

/**
 * 搜索添加好友的结果；status 为好友状态
 */
public class FamilyAddFriendBean {

    private int uid;
    private String nickname;
    private String userIcon;
    /**
     * An int here, while the contact-list rows compare their state as a string.
     */
    private int status;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
