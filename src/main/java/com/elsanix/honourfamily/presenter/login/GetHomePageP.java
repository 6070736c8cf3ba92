/*
 * Loads home page data as a GetHomePageBean and passes it to HomePageView.setHomePageView. Unlike
 * the other login presenters, it opens no loading dialog and overrides only onSuccess, so failures
 * fall to CommonHttpCallback's own handling.
 */
package com.elsanix.honourfamily.presenter.login;

import com.elsanix.honourfamily.beans.login.GetHomePageBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

public class GetHomePageP extends PresenterBase<GetHomePageP.HomePageView>{

    public GetHomePageP(HomePageView view) {
        super(view);
    }

    public void getHomePageView(){

        // The request takes no parameters from the caller.
        NetworkUtils.getNetworkUtils().getHomePage(new CommonHttpCallback<GetHomePageBean>(getView()){

            // The base onSuccess is not invoked here; the bean is handed straight to the view.
            @Override
            public void onSuccess(GetHomePageBean getHomePageBean) {
                getView().setHomePageView(getHomePageBean);
            }

        });
    }

    public interface HomePageView extends BaseView{
        void setHomePageView(GetHomePageBean getHomePageBeen);
    }
}
