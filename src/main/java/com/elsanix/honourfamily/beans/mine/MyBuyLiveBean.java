/*
 * Describes one purchased live for a list: an int lid, a title and cover, the host's icon,
 * nickname and sign, a creation time, an int totalNum, a string out and an int status. The time
 * and out stay as received text, and the three ints read 0 until set.
 */
package com.elsanix.honourfamily.beans.mine;

/**
 * 已购直播
 */
public class MyBuyLiveBean {

    private int lid;
    private String title;
    private String cover;
    private String userIcon;
    private String nickname;
    private String sign;
    private String createTime;
    /**
     * Because totalNum and status are ints, a value that was never set cannot be told apart from a
     * real 0.
     */
    private int totalNum;
    private String out;
    private int status;

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
