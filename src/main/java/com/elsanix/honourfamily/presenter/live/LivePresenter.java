/*
 * Loads one page of broadcasts of a given status type and hands it, with the requested page
 * number, to a list view. The showLoading flag controls both the full loading view and the list
 * callback it is given.
 */
package com.elsanix.honourfamily.presenter.live;

import com.elsanix.honourfamily.beans.live.LiveBean;
import com.elsanix.honourfamily.ui.base.BaseListView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonListCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 直播 列表
 */
public class LivePresenter extends PresenterBase<LivePresenter.LiveView> {

    public LivePresenter(LiveView view) {
        super(view);
    }

    /**
     * 获取 直播列表
     * <p>
     * type 直播状态类型
     * page 请求页数
     */
    public void getLiveList(String type, final int page, boolean showLoading) {

        if (showLoading) {
            getView().showLoadingView("");
        }

        NetworkUtils.getNetworkUtils().getLiveList(type, String.valueOf(page), new CommonListCallback<LiveBean>(getView(), showLoading) {

            @Override
            public void onSuccess(List<LiveBean> data) {
                super.onSuccess(data);
                // The page is echoed back, so the view knows which page this data belongs to, for
                // example page 1 as opposed to a later page.
                LivePresenter.this.getView().setLiveList(data, page);
            }

        });

    }

    public interface LiveView extends BaseListView {

        /**
         * 设置 直播列表 列表
         *
         * @param data 列表数据
         * @param page 请求页数
         */
        void setLiveList(List<LiveBean> data, int page);

    }

}
