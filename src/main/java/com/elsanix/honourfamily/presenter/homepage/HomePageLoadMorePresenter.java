/*
 * Loads further pages for home page sections: videos, tutors, and online or offline activities.
 * Each method sends the page number through NetworkUtils with a CommonListCallback created with
 * false, and none shows a loading view first. All results land in the raw-typed setHomePageData,
 * so the view must know which section it asked for.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseListView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonListCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 目的:首页加载更多
 */
public class HomePageLoadMorePresenter extends PresenterBase<HomePageLoadMorePresenter.HomePageLoadMoreVie> {
    public HomePageLoadMorePresenter(HomePageLoadMoreVie view) {
        super(view);
    }


    /**
     * 视频加载更多
     */
    public void homepageVideoLoadMore(int page) {
        // The flag is false here, while HomePagePresenter passes the same flag it uses to decide
        // whether to show a loading view.
        NetworkUtils.getNetworkUtils().getMoreHomePageVideoData(String.valueOf(page), new CommonListCallback<HomePageRecommendBean.VideosBean>(getView(), false) {
            @Override
            public void onSuccess(List<HomePageRecommendBean.VideosBean> videosBeans) {
                super.onSuccess(videosBeans);
                getView().setHomePageData(videosBeans);
            }
        });
    }


    /**
     * 辅导加载更多
     */
    public void homepageTutorLoadMore(int page) {
        // This follows the same flow as the video load, with TutorsBean items.
        NetworkUtils.getNetworkUtils().getMoreHomePageTutorData(String.valueOf(page), new CommonListCallback<HomePageRecommendBean.TutorsBean>(getView(), false) {
            @Override
            public void onSuccess(List<HomePageRecommendBean.TutorsBean> tutorsBeans) {
                super.onSuccess(tutorsBeans);
                getView().setHomePageData(tutorsBeans);
            }
        });
    }

    /**
     * 线上活动加载更多
     */
    public void homepageOnLineActivityLoadMore(int page) {
        // Online activities send "1" and offline ones send "2" to the same endpoint, per the two
        // methods' own comments.
        NetworkUtils.getNetworkUtils().getMoreHomePageActivity("1", String.valueOf(page), new CommonListCallback<HomePageRecommendBean.NoticeBean>(getView(), false) {
            @Override
            public void onSuccess(List<HomePageRecommendBean.NoticeBean> noticeBeans) {
                super.onSuccess(noticeBeans);
                getView().setHomePageData(noticeBeans);
            }
        });
    }

    /**
     * 线下活动加载更多
     */
    public void homepageOffLineActivityLoadMore(int page) {
        // This differs from the online load only in the "2" selector.
        NetworkUtils.getNetworkUtils().getMoreHomePageActivity("2", String.valueOf(page), new CommonListCallback<HomePageRecommendBean.NoticeBean>(getView(), false) {
            @Override
            public void onSuccess(List<HomePageRecommendBean.NoticeBean> noticeBeans) {
                super.onSuccess(noticeBeans);
                getView().setHomePageData(noticeBeans);
            }
        });
    }


    public interface HomePageLoadMoreVie extends BaseListView {

        /**
         * The list is a raw List; its element type depends on which method made the request.
         */
        void setHomePageData(List list);
    }


}
