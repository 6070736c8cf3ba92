/*
 * Gathers a user's home page into one object: a single UserInfoBean profile plus three lists, one
 * each for lives, notices and videos, each modelled by its own static nested class. The three
 * lists start as empty ArrayLists, so iterating them needs no null check unless a setter stores
 * null. Getters hand out the list objects themselves, and setters keep the caller's list without
 * copying, so edits made on either side show up in the bean. Of the four nested classes, only the
 * profile class implements Serializable.
 */
package com.elsanix.honourfamily.beans.mine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页：资料与其直播、预告、视频
 */
public class GetUserInfoBean {

    /**
     * userInfo has no default and stays null until setUserInfo runs, unlike the three lists.
     */
    private UserInfoBean userInfo;
    /**
     * Each list keeps the order it was given in; nothing here sorts the entries or removes
     * duplicates.
     */
    private List<UserLiveBean> userLive = new ArrayList<>();
    private List<UserNoticeBean> userNotice = new ArrayList<>();
    private List<UserVideosBean> userVideos = new ArrayList<>();

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public List<UserLiveBean> getUserLive() {
        return userLive;
    }

    /**
     * Passing null replaces the empty default, after which getUserLive returns null; the other two
     * list setters behave the same way.
     */
    public void setUserLive(List<UserLiveBean> userLive) {
        this.userLive = userLive;
    }

    public List<UserNoticeBean> getUserNotice() {
        return userNotice;
    }

    public void setUserNotice(List<UserNoticeBean> userNotice) {
        this.userNotice = userNotice;
    }

    public List<UserVideosBean> getUserVideos() {
        return userVideos;
    }

    public void setUserVideos(List<UserVideosBean> userVideos) {
        this.userVideos = userVideos;
    }

    /**
     * type 为 0 显示昵称，否则显示真实姓名；sex "0/1/2"
     */
    public static class UserInfoBean implements Serializable {

        /**
         * No serialVersionUID is declared, so Java derives one from the class's shape. Adding,
         * removing or retyping any field here changes that value, and copies serialized earlier
         * then fail to read back with InvalidClassException.
         */
        private int userId;
        /**
         * Nothing here falls back from one name field to another, so a null realName stays null
         * even when nickname is set.
         */
        private String username;
        private String nickname;
        private String realName;
        private String userIcon;
        private String sex;
        private String sign;
        private String serverTel;
        /**
         * vipTime is text kept alongside the int vip. The two are set independently, and nothing
         * here keeps them consistent.
         */
        private String vipTime;
        private String imId;
        /**
         * qrcode and honourCurrency are strings as received. honourCurrency is not a number here,
         * so any arithmetic on it requires parsing first.
         */
        private String qrcode;
        private String honourCurrency;
        /**
         * follows and fans are int counts that read 0 until set.
         */
        private int follows;
        private int fans;
        /**
         * isReal, type, vip and isFollow are int flags, and all four are 0 on a fresh instance.
         */
        private int isReal;
        private int type;
        private int vip;
        private int isFollow;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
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

        public String getServerTel() {
            return serverTel;
        }

        public void setServerTel(String serverTel) {
            this.serverTel = serverTel;
        }

        public String getVipTime() {
            return vipTime;
        }

        public void setVipTime(String vipTime) {
            this.vipTime = vipTime;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getHonourCurrency() {
            return honourCurrency;
        }

        public void setHonourCurrency(String honourCurrency) {
            this.honourCurrency = honourCurrency;
        }

        public int getFollows() {
            return follows;
        }

        public void setFollows(int follows) {
            this.follows = follows;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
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

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }

    /**
     * isMe 为 "2" 时是本人的直播（客户端设置）
     */
    public static class UserLiveBean {

        /**
         * liveId, status and isFree are ints and read 0 until set.
         */
        private int liveId;
        private int status;
        private int isFree;
        /**
         * watchCost is text stored separately from the int isFree; neither field is derived from
         * the other.
         */
        private String watchCost;
        private String cover;
        private String userIcon;
        private String nickname;
        private String title;
        /**
         * topics is a single string rather than a list.
         */
        private String topics;
        private int onlineNum;
        /**
         * Because isMe is a String, test it with "2".equals(isMe), which also returns false
         * instead of throwing when isMe is null.
         */
        private String isMe;

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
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

        public String getWatchCost() {
            return watchCost;
        }

        public void setWatchCost(String watchCost) {
            this.watchCost = watchCost;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopics() {
            return topics;
        }

        public void setTopics(String topics) {
            this.topics = topics;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public String getIsMe() {
            return isMe;
        }

        public void setIsMe(String isMe) {
            this.isMe = isMe;
        }
    }

    /**
     * One notice entry with an int activitieId and three text fields. beginTime stays a string, so
     * ordering notices by time requires parsing it first.
     */
    public static class UserNoticeBean {

        private int activitieId;
        private String title;
        private String beginTime;
        private String summary;

        public int getActivitieId() {
            return activitieId;
        }

        public void setActivitieId(int activitieId) {
            this.activitieId = activitieId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    /**
     * One video entry with an int videoId, an int isFree flag, a cover string and an int duration.
     * The three ints read 0 until set.
     */
    public static class UserVideosBean {

        private int videoId;
        private int isFree;
        private String cover;
        private int duration;

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
