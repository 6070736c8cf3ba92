/*
 * Holds the full detail of one video as a PayParam, with scalar fields for the video, its author
 * and its counters, and four lists for ads, courses, recommended videos and comments. Recommended
 * items reuse HomePageRecommendBean.VideosBean and ads reuse ADBean, so equality and serialization
 * of those elements follow those classes. Both nested beans are Serializable; CommentBean's
 * setters return the bean for chaining, while CoursesBean's return nothing.
 */
package com.elsanix.honourfamily.beans.homepage;

import com.elsanix.honourfamily.utils.pay.PayParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailBean implements PayParam {

    private int videoId;
    private int courseId;
    private int uid;
    private String title;
    private String summary;
    private String cover;
    private String url;
    private String shareUrl;
    private String typeName;
    /**
     * Chat room id kept as a String, unlike the int ids beside it.
     */
    private String chatroomId;
    private String realName;
    private String createTime;
    /**
     * isFollow, isLike, isFree and isBuy are int flags; no code here limits them to 0 or 1 or
     * keeps likeNum in step with isLike.
     */
    private int isFollow;
    private int isLike;
    private int isFree;
    private int isBuy;
    private String price;
    /**
     * likeNum is a String while playNum is an int, so raising the like count locally means parsing
     * the text first, and Integer.parseInt throws NumberFormatException on non-digit text.
     */
    private String likeNum;
    private int playNum;
    /**
     * duration and adsSecs are separate ints; this class provides no total, so a combined length
     * has to be summed by the caller.
     */
    private int duration;
    /**
     * adsSecs and the ads list are independent fields; nothing here checks that an ad exists when
     * the value is above 0.
     */
    private int adsSecs;
    /**
     * Elements compare by id through ADBean.equals, so contains or remove on this list match by ad
     * id alone.
     */
    private List<ADBean> ads = new ArrayList<>();
    private List<CoursesBean> courses = new ArrayList<>();
    /**
     * Reuses the home-page video item, so its showHolderView flag and chaining setter are
     * available on recommended entries too.
     */
    private List<HomePageRecommendBean.VideosBean> recommend = new ArrayList<>();
    /**
     * Like the other list setters here, setComment stores the given reference, and a null argument
     * replaces the empty default, so getComment can then return null.
     */
    private List<CommentBean> comment = new ArrayList<>();

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAdsSecs() {
        return adsSecs;
    }

    public void setAdsSecs(int adsSecs) {
        this.adsSecs = adsSecs;
    }

    public List<ADBean> getAds() {
        return ads;
    }

    public void setAds(List<ADBean> ads) {
        this.ads = ads;
    }

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public List<HomePageRecommendBean.VideosBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<HomePageRecommendBean.VideosBean> recommend) {
        this.recommend = recommend;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * The video itself is the item paid for, so its id is the product id.
     */
    @Override
    public int getProductId() {
        return getVideoId();
    }

    @Override
    public String getPayHintString() {
        // For a price of "19.9" the text asks for 19.9 元 to watch the 视频; the price string is
        // inserted unchanged, and a null price is printed as "null".
        return String.format("抱歉，您需支付%s元才可以观看%s，\n请您选择以下方式支付", getPrice(), "视频");
    }

    /**
     * commentTime 为 Unix 秒
     */
    public static class CommentBean implements Serializable {

        private int uid;
        private String nickname;
        private String userIcon;
        private String content;
        /**
         * Stored as a long; java.util.Date expects milliseconds, so the value is multiplied by
         * 1000 first, for example 1500000000 becomes 1500000000000.
         */
        private long commentTime;
        /**
         * Defaults to false and is changed only through setShowHolderView, which returns the bean
         * like the other setters here.
         */
        private boolean showHolderView;

        public int getUid() {
            return uid;
        }

        /**
         * Each setter returns this, so a comment can be built in one chain, for example new
         * CommentBean().setUid(5).setContent(text); any field not set keeps its default of 0, null
         * or false.
         */
        public CommentBean setUid(int uid) {
            this.uid = uid;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public CommentBean setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public CommentBean setUserIcon(String userIcon) {
            this.userIcon = userIcon;
            return this;
        }

        public String getContent() {
            return content;
        }

        public CommentBean setContent(String content) {
            this.content = content;
            return this;
        }

        public long getCommentTime() {
            return commentTime;
        }

        public CommentBean setCommentTime(long commentTime) {
            this.commentTime = commentTime;
            return this;
        }

        public boolean isShowHolderView() {
            return showHolderView;
        }

        public CommentBean setShowHolderView(boolean showHolderView) {
            this.showHolderView = showHolderView;
            return this;
        }
    }

    /**
     * 选集
     */
    public static class CoursesBean implements Serializable {

        private int videoId;
        private String cover;
        private String title;
        private String summary;
        /**
         * Only a free flag is stored; this nested bean has no bought flag, so purchase state for a
         * course item has to come from another source.
         */
        private int isFree;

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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }
    }
}
