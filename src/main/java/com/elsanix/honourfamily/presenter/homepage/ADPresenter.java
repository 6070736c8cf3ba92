/*
 * Fetches the carousel ad list for the mobile home page and hands it to an ADView. getADList sends
 * the request through the shared NetworkUtils instance, and its callback, built with the same
 * view, forwards the parsed ADBean list to setADListResult.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.elsanix.honourfamily.beans.homepage.ADBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 移动端—获取轮播图
 */
public class ADPresenter extends PresenterBase<ADPresenter.ADView> {

    public ADPresenter(ADView view) {
        super(view);
    }

    public void getADList() {
        NetworkUtils.getNetworkUtils().getADList(new CommonHttpCallback<ADBean>(getView()) {
            @Override
            public void onSuccess(List<ADBean> adBeans) {
                // The base callback's own success handling runs before the list is passed to the
                // view.
                super.onSuccess(adBeans);
                getView().setADListResult(adBeans);
            }
        });
    }


    public interface ADView extends BaseView {
        void setADListResult(List<ADBean> datas);
    }
}
