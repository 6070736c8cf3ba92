/*
 * Holds the user record returned after login, registration or third-party login, as one flat set
 * of fields with a getter and a setter for each. Most values stay strings exactly as received.
 * vip, isReal and type are ints, so a value that was never set reads as 0 rather than null.
 */
package com.elsanix.honourfamily.beans.login;

/**
 * 登录、注册、第三方登录返回的用户信息
 */
public class LoginBean {

    /**
     * Identifiers and phone are strings, so a numeric-looking uid such as 1024 is compared as text
     * and needs equals rather than ==.
     */
    private String uid;
    private String tel;
    /**
     * imId and imPwd are held as two independent strings, and nothing here checks that both are
     * set.
     */
    private String imId;
    private String imPwd;
    private String userIcon;
    private String nickname;
    private String sex;
    private String sign;
    private String zfbAccount;
    private String wxAccount;
    private String realName;
    private int vip;
    /**
     * vipTime is kept as received text and is not parsed here, so any date comparison must parse
     * it first.
     */
    private String vipTime;
    /**
     * isReal and type are int flags that read 0 on a fresh instance, before any setter runs.
     */
    private int isReal;
    private int type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getImPwd() {
        return imPwd;
    }

    public void setImPwd(String imPwd) {
        this.imPwd = imPwd;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getZfbAccount() {
        return zfbAccount;
    }

    public void setZfbAccount(String zfbAccount) {
        this.zfbAccount = zfbAccount;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
