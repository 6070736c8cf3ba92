/*
 * Holds the data for a user starting a live broadcast: ids, the anchor profile, the play and push
 * addresses, counters and the contribution viewers. Field names follow the keys listed in the
 * field comment. All setters return void, so unlike most beans here they cannot be chained.
 */
package com.elsanix.honourfamily.beans.live;

import java.util.List;

/**
 * 用户开始直播
 */
public class StartLiveBean {

    /**
     * liveId : 1 直播id
     * chatroomId:聊天室id
     * anchorUid : 3 主播的用户id
     * anchorName : 主播
     * anchorIcon : 主播头像
     * liveUrl : 直播地址
     * pushUrl : 推流地址
     * followNum : 13 关注用户数量
     * totalMoney : 12 打赏票数
     * totalNum : 3417
     * contributionViewers : [{"userIcon":"用户头像","viewerId":"用户id","imId":"用户imid"}]
     */

    private int liveId;
    /**
     * anchorUid is an int while chatroomId is a String, matching how the keys are typed in the
     * field comment.
     */
    private int anchorUid;
    private String chatroomId;
    private String anchorName;
    private String anchorIcon;
    private String liveUrl;
    /**
     * The push address is kept apart from liveUrl, and nothing here derives one from the other.
     */
    private String pushUrl;
    private int followNum;
    /**
     * totalMoney is a String while followNum and totalNum are ints, so money is kept as received
     * text and never computed on here.
     */
    private String totalMoney;
    private int totalNum;
    /**
     * Uses this class's own ContributionViewersBean, not the one in LiveDetailBean. The two have
     * the same fields but are distinct types, and only LiveDetailBean's is Serializable, so lists
     * cannot be passed between them without copying.
     */
    private List<ContributionViewersBean> contributionViewers;

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public int getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(int anchorUid) {
        this.anchorUid = anchorUid;
    }

    public String getAnchorIcon() {
        return anchorIcon;
    }

    public void setAnchorIcon(String anchorIcon) {
        this.anchorIcon = anchorIcon;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<ContributionViewersBean> getContributionViewers() {
        return contributionViewers;
    }

    public void setContributionViewers(List<ContributionViewersBean> contributionViewers) {
        this.contributionViewers = contributionViewers;
    }

    /**
     * Mirrors one object of the contributionViewers array; viewerId is an int even though the
     * sample in the field comment shows it in quotes.
     */
    public static class ContributionViewersBean {
        /**
         * userIcon : 用户头像
         * viewerId : 用户id
         * imId : 用户imid
         */

        private String userIcon;
        private int viewerId;
        private String imId;

        public int getViewerId() {
            return viewerId;
        }

        public void setViewerId(int viewerId) {
            this.viewerId = viewerId;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }
    }
}
