/*
 * Bundles the six sections of a home-page style response as lists, each element type defined as a
 * nested static class in this file. The outer class only exposes the lists; the nested beans are
 * plain field holders whose getters and setters do no checks. Of the nested types only VideosBean
 * is Serializable, and only it has a setter that returns the bean, for its showHolderView flag, so
 * a video item can be created and flagged in one expression.
 */
package com.elsanix.honourfamily.beans.homepage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐（也用于分类、精品、导师、活动与搜索结果），列表默认为空
 */
public class HomePageRecommendBean {

    /**
     * Set at declaration, so the default exists before any setter runs; a null passed to a setter
     * replaces it, and the getter then returns null.
     */
    private List<BannersBean> banners = new ArrayList<>();
    private List<LivesBean> lives = new ArrayList<>();
    private List<VideosBean> videos = new ArrayList<>();
    private List<TutorsBean> tutors = new ArrayList<>();
    private List<NoticeBean> notice = new ArrayList<>();
    private List<CategorysBean> categorys = new ArrayList<>();

    public List<BannersBean> getBanners() {
        return banners;
    }

    /**
     * Keeps a reference to the given list rather than a copy, which holds for every list setter in
     * this class.
     */
    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public List<TutorsBean> getTutors() {
        return tutors;
    }

    public void setTutors(List<TutorsBean> tutors) {
        this.tutors = tutors;
    }

    public List<NoticeBean> getNotice() {
        return notice;
    }

    public void setNotice(List<NoticeBean> notice) {
        this.notice = notice;
    }

    public List<CategorysBean> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<CategorysBean> categorys) {
        this.categorys = categorys;
    }

    /**
     * type: 1 直播 … 6 链接；actiType: 1 预告 2 活动
     */
    public static class BannersBean {

        /**
         * Image address string with no null or empty check, so a reader gets whatever was set,
         * null by default.
         */
        private String imageA;
        private String title;
        /**
         * Kept as a String while the ids in the other nested beans here are ints, so using it as a
         * number needs a parse, which fails on non-digit text.
         */
        private String target_id;
        /**
         * The documented 1 to 6 range is not enforced; any int can be stored, including 0 when the
         * field is never set, which matches none of the codes.
         */
        private int type;
        /**
         * No check ties actiType to type, so any pair of values can be stored.
         */
        private int actiType;

        public String getImageA() {
            return imageA;
        }

        public void setImageA(String imageA) {
            this.imageA = imageA;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getActiType() {
            return actiType;
        }

        public void setActiType(int actiType) {
            this.actiType = actiType;
        }
    }

    /**
     * feesType: 0 免费 1 付费 2 VIP 3 名师
     */
    public static class LivesBean {

        private int liveId;
        private String cover;
        private String title;
        private String nickname;
        /**
         * A plain count defaulting to 0; nothing in this class refreshes it.
         */
        private int onlineNum;
        /**
         * A single string, not a list; any splitting into separate topics happens outside this
         * class.
         */
        private String topics;
        /**
         * Documented with the same four codes as LiveBean's isFree but under another name; no
         * shared constant links the two, so a change to one scale must be made in both places.
         */
        private int feesType;

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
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

        public String getTopics() {
            return topics;
        }

        public void setTopics(String topics) {
            this.topics = topics;
        }

        public int getFeesType() {
            return feesType;
        }

        public void setFeesType(int feesType) {
            this.feesType = feesType;
        }
    }

    /**
     * duration 为秒
     */
    public static class VideosBean implements Serializable {

        private int videoId;
        private String cover;
        private String title;
        /**
         * A value of 125 is 2 min 5 s; turning it into display text is left to callers.
         */
        private int duration;
        private int playNum;
        /**
         * An int flag rather than a boolean; nothing here limits it to 0 or 1.
         */
        private int isFree;
        /**
         * Defaults to false and is changed only through setShowHolderView.
         */
        private boolean showHolderView;

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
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

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getPlayNum() {
            return playNum;
        }

        public void setPlayNum(int playNum) {
            this.playNum = playNum;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public boolean isShowHolderView() {
            return showHolderView;
        }

        /**
         * Returns this so a bean can be created and flagged in one expression, for example new
         * VideosBean().setShowHolderView(true).
         */
        public VideosBean setShowHolderView(boolean showHolderView) {
            this.showHolderView = showHolderView;
            return this;
        }
    }

    /**
     * type 为 1 时显示真实姓名；isFollow 为 1 表示已关注
     */
    public static class TutorsBean {

        private int uid;
        private String userIcon;
        /**
         * Both names are stored side by side; no getter here picks between them, so that choice is
         * left to the caller.
         */
        private String realName;
        private String nickname;
        private String mytags;
        /**
         * Defaults to 0 when unset, which is not 1, so the real-name case stays off unless a value
         * is set.
         */
        private int type;
        /**
         * The follow and fan counts are independent ints; changing isFollow does not adjust fans,
         * so a caller that toggles a follow locally must update the count itself.
         */
        private int follows;
        private int fans;
        private int isFollow;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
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

        public String getMytags() {
            return mytags;
        }

        public void setMytags(String mytags) {
            this.mytags = mytags;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }

    /**
     * type: 1 线上 2 线下；beginTime 形如 yyyy-MM-dd HH:mm:ss
     */
    public static class NoticeBean {

        private int activitieId;
        /**
         * Defaults to 0 when unset, which is neither of the two documented codes.
         */
        private int type;
        private String cover;
        private String title;
        private String summary;
        private String nickname;
        /**
         * Stored as text and never parsed here; in the documented zero-padded layout, plain string
         * comparison gives the same order as the times themselves, but any other layout breaks
         * that.
         */
        private String beginTime;
        private int signupNum;

        public int getActivitieId() {
            return activitieId;
        }

        public void setActivitieId(int activitieId) {
            this.activitieId = activitieId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public int getSignupNum() {
            return signupNum;
        }

        public void setSignupNum(int signupNum) {
            this.signupNum = signupNum;
        }
    }

    /**
     * A category entry with no coded fields, only an int id, a name and an icon string.
     */
    public static class CategorysBean {

        private int categoryId;
        private String name;
        private String icon;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
