/*
 * Loads hot search tags and runs searches for a SearchView. The tag request uses a plain HttpBack,
 * so no loading UI is involved and any failure just shows the view's empty tag state. A search
 * shows a loading view and uses ListHttpCallback; its object result is the HomePageRecommendBean
 * passed to setSearchResult.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.beans.homepage.HotSearchTagBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 目的: 搜索
 */
public class SearchPresenter extends PresenterBase<SearchPresenter.SearchView> {

    public SearchPresenter(SearchView view) {
        super(view);
    }

    public void getHotSearchTag() {
        NetworkUtils.getNetworkUtils().getHotSearchTag(new HttpBack<HotSearchTagBean>() {

            // Any failure, whatever its code or message, leads to the empty tag state.
            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                getView().setEmptySearchHotTag();
            }

            @Override
            public void onSuccess(List<HotSearchTagBean> hotSearchTagBeans) {
                getView().setSearchHotTag(hotSearchTagBeans);
            }

        });
    }

    public void getSearchList(String search_term) {
        getView().showLoadingView("");
        // true here matches the showLoadingView call just above.
        NetworkUtils.getNetworkUtils().getSearchList(search_term, new ListHttpCallback<HomePageRecommendBean>(getView(), true) {

            @Override
            protected String getEmptyHint() {
                // The hint returned when a search has no results.
                return "没有搜索结果.";
            }

            @Override
            public void handleObjectResult(HomePageRecommendBean homePageRecommendBean) {
                getView().setSearchResult(homePageRecommendBean);
            }
        });
    }

    public interface SearchView extends BaseListView2 {
        void setEmptySearchHotTag();

        void setSearchHotTag(List<HotSearchTagBean> result);

        void setSearchResult(HomePageRecommendBean homePageRecommendBean);
    }
}
