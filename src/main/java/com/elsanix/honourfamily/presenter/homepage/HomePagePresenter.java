/*
 * Loads the whole recommended home page for one menu and passes the single HomePageRecommendBean
 * to a HomePageView. The isShowLoadingView flag decides whether a loading view is shown before the
 * request. It is also handed to CommonListCallback, so both sides see the same choice.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseListView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonListCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

public class HomePagePresenter extends PresenterBase<HomePagePresenter.HomePageView> {
    public HomePagePresenter(HomePageView view) {
        super(view);
    }

    public void getHomePageData(int menu, boolean isShowLoadingView) {
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // The menu int is sent as its decimal string, for example 3 becomes "3".
        NetworkUtils.getNetworkUtils().getHomePageData(String.valueOf(menu), new CommonListCallback<HomePageRecommendBean>(getView(), isShowLoadingView) {
            @Override
            public void onSuccess(HomePageRecommendBean bean) {
                super.onSuccess(bean);
                getView().setHomePageData(bean);
            }
        });
    }


    public interface HomePageView extends BaseListView {

        void setHomePageData(HomePageRecommendBean bean);
    }


}
