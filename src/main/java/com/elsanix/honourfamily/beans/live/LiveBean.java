/*
 * Holds one live-stream list item as plain fields with getters and setters; the status and isFree
 * codes are ints that this class neither checks nor converts.
 */
package com.elsanix.honourfamily.beans.live;

/**
 * 直播列表项；status: 1 直播中 2 已结束 3 回放；isFree: 0 免费 1 付费 2 VIP 3 名师
 */
public class LiveBean {

    private int liveId;
    private String userIcon;
    private String cover;
    private String title;
    private String nickname;
    private int onlineNum;
    /**
     * Defaults to 0 when never set, which matches none of the three documented codes.
     */
    private int status;
    /**
     * Holds one of four codes, not a yes or no value: 2 and 3 are separate cases, so a check like
     * isFree != 0 would put VIP and 名师 items together with plain paid ones.
     */
    private int isFree;
    private String topics;

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }
}
