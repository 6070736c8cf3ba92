/*
 * Represents one incoming friend request: who sent it, their nickname and avatar, and an int
 * status for the request, with plain accessors.
 */
package com.elsanix.honourfamily.beans.family;

/**
 * 新的好友申请；fromuid 为申请人
 */
public class FamilyFriendNewBean {

    /**
     * Keyed by the sender's id; there is no field for the receiver.
     */
    private int fromuid;
    private String nickname;
    private String userIcon;
    private int status;

    public int getFromuid() {
        return fromuid;
    }

    public void setFromuid(int fromuid) {
        this.fromuid = fromuid;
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
