/*
 * Wraps a list of purchased videos, each a VideoBean holding an int vid, a name, title, cover,
 * url, createTime and price. The list starts as an empty ArrayList and getVideo returns it
 * directly. setVideo replaces it with the given list without copying, so passing null makes
 * getVideo return null afterwards.
 */
package com.elsanix.honourfamily.beans.mine;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购视频（按课程分组）
 */
public class MyBuyVideoBean {

    private List<VideoBean> video = new ArrayList<>();

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    /**
     * Being static, entries can be built without an outer MyBuyVideoBean. price is text here, not
     * an int, so a value such as "19.90" keeps its trailing zero.
     */
    public static class VideoBean {

        private int vid;
        private String name;
        private String title;
        private String cover;
        private String url;
        private String createTime;
        private String price;

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
