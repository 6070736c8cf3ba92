/*
 * Holds one entry of a contribution ranking as an avatar string, a nickname and an int score, with
 * plain accessors and no ordering logic; any sorting by contribution is done outside this class.
 */
package com.elsanix.honourfamily.beans.live;

/**
 * 贡献榜
 */
public class ContributionBean {

    private String userIcon;
    private String nickname;
    private int contribution;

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

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }
}
