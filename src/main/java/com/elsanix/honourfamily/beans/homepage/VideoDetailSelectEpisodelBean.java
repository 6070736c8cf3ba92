/*
 * Wraps the course list of a video detail as one item for episode selection; the setter stores the
 * given list reference and returns this.
 */
package com.elsanix.honourfamily.beans.homepage;

import java.util.List;

/**
 * 视频详情选集
 */
public class VideoDetailSelectEpisodelBean {

    private List<VideoDetailBean.CoursesBean> datas;


    public List<VideoDetailBean.CoursesBean> getDatas() {
        return datas;
    }

    public VideoDetailSelectEpisodelBean setDatas(List<VideoDetailBean.CoursesBean> datas) {
        this.datas = datas;
        return this;
    }
}
