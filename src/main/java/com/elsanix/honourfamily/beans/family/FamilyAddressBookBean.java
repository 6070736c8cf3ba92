/*
 * Describes a contact from the phone's address book who already has an account: id, nickname,
 * avatar, phone number and an int status, through plain accessors.
 */
package com.elsanix.honourfamily.beans.family;

/**
 * 通讯录中已注册的用户
 */
public class FamilyAddressBookBean {

    private int uid;
    private String nickname;
    private String userIcon;
    private String tel;
    /**
     * Primitive, so an absent value reads as 0 rather than null.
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
