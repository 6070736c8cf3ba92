/*
 * Fetches a fresh batch of lives, videos, tutors or activities for one home page category and
 * hands it back to the view with the slot it belongs to. The category code is fixed at
 * construction and sent with every request, along with the page number. All four methods share one
 * view callback, setHomePageExchangeData, which takes a wildcard list, so the view must tell item
 * types apart by the position it passed in.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 目的:换一批presenter
 */
public class HomePageExchangePresenter extends PresenterBase<HomePageExchangePresenter.HomePageExchangeView> {
    /*1.tj(推荐分类)、ty(体育分类)、hd(活动分类)、mx（美妆分类）、yy（音乐分类)、ms(美食分类)、qg(情感分类)*/
    private String menu = "tj";


    public HomePageExchangePresenter(String menu, HomePageExchangeView view) {
        super(view);
        this.menu = menu;
    }

    /**
     * 换一批直播
     */
    public void getHomePageLiveExchange(int page, int position) {
        // The page is sent as a string. The position is never sent to the server; it is captured
        // by the callback and returned to the view so it knows which block to refresh.
        NetworkUtils.getNetworkUtils().getExchangeHomePageLiveData(menu, String.valueOf(page), new CommonHttpCallback<HomePageRecommendBean.LivesBean>(getView()) {
            @Override
            public void onSuccess(List<HomePageRecommendBean.LivesBean> livesBeans) {
                super.onSuccess(livesBeans);
                getView().setHomePageExchangeData(livesBeans, position);
            }
        });
    }

    /**
     * 换一批视频
     */
    public void getHomePageVideExchange(int page, int position) {
        // This follows the same flow as the live batch, with VideosBean items.
        NetworkUtils.getNetworkUtils().getExchangeHomePageVideoData(menu, String.valueOf(page), new CommonHttpCallback<HomePageRecommendBean.VideosBean>(getView()) {
            @Override
            public void onSuccess(List<HomePageRecommendBean.VideosBean> videosBeans) {
                super.onSuccess(videosBeans);
                getView().setHomePageExchangeData(videosBeans, position);
            }
        });
    }


    /**
     * 换一批辅导
     */
    public void getHomePageTutorExchange(int page, int position) {
        // Tutor batches come back as TutorsBean items under the same callback.
        NetworkUtils.getNetworkUtils().getExchangeHomePageTutorData(menu, String.valueOf(page), new CommonHttpCallback<HomePageRecommendBean.TutorsBean>(getView()) {
            @Override
            public void onSuccess(List<HomePageRecommendBean.TutorsBean> tutorsBeans) {
                super.onSuccess(tutorsBeans);
                getView().setHomePageExchangeData(tutorsBeans, position);
            }
        });
    }

    /**
     * 换一批活动
     */
    public void getHomePageActivityExchange(int page, int position) {
        // Activity batches arrive as NoticeBean items.
        NetworkUtils.getNetworkUtils().getExchangeHomePageActivityData(menu, String.valueOf(page), new CommonHttpCallback<HomePageRecommendBean.NoticeBean>(getView()) {
            @Override
            public void onSuccess(List<HomePageRecommendBean.NoticeBean> noticeBeans) {
                super.onSuccess(noticeBeans);
                getView().setHomePageExchangeData(noticeBeans, position);
            }
        });
    }

    public interface HomePageExchangeView extends BaseView {

        /**
         * eAxis receives the position given to whichever request method made the call.
         */
        void setHomePageExchangeData(List<?> result, int eAxis);
    }
}
