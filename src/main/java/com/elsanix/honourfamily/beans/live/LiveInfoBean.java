/*
 * Holds a refresh of live room figures: the contribution viewer list, which reuses
 * LiveDetailBean's viewer type, plus follow, online and money totals.
 */
package com.elsanix.honourfamily.beans.live;

import java.util.List;

public class LiveInfoBean {
    /**
     * followMin : 1
     * onlineNum : 0
     * totalMoney : 49.93999999999995
     */

    private List<LiveDetailBean.ContributionViewersBean> contributionViewers;
    private int followMin;
    private int onlineNum;
    /**
     * Kept as a String, so a value such as 49.93999999999995 stays the exact text received and is
     * not rounded here.
     */
    private String totalMoney;

    public List<LiveDetailBean.ContributionViewersBean> getContributionViewers() {
        return contributionViewers;
    }

    /**
     * Only this setter returns this; the others return void.
     */
    public LiveInfoBean setContributionViewers(List<LiveDetailBean.ContributionViewersBean> contributionViewers) {
        this.contributionViewers = contributionViewers;
        return this;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getFollowMin() {
        return followMin;
    }

    public void setFollowMin(int followMin) {
        this.followMin = followMin;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

}
