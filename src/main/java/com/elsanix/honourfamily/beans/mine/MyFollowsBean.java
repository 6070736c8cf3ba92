/*
 * Describes one follow or fan entry: int uid and targetId, an int type, a realName and a nickname,
 * a sign, an icon and an int status. Both names are carried side by side, and nothing here falls
 * back from one to the other when one is null.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 关注/粉丝；type 为 1 显示真实姓名
 */
public class MyFollowsBean {

    private int uid;
    private int targetId;
    private int type;
    private String realName;
    private String nickname;
    private String sign;
    private String userIcon;
    /**
     * status is an int that reads 0 until set.
     */
    private int status;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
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
