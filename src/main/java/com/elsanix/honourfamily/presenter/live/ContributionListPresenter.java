/*
 * Loads one page of a live room's contribution ranking or audience list, chosen by type, and hands
 * the list and the page number it asked for to a list view.
 */
package com.elsanix.honourfamily.presenter.live;

import com.elsanix.honourfamily.beans.live.ContributionBean;
import com.elsanix.honourfamily.ui.base.BaseListView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonListCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 直播间送过礼物的人
 */
public class ContributionListPresenter extends PresenterBase<ContributionListPresenter.ContributionListView> {

    public ContributionListPresenter(ContributionListView view) {
        super(view);
    }

    /**
     * 获取 贡献榜、观众列表
     *
     * @param type          请求类型
     *                      1、贡献榜 2、观众列表
     * @param liveId        直播ID
     * @param page          当前页码
     * @param isShowLoading 是否显示加载数据 Loading
     */
    public void getContributionList(final int page, int type, String liveId, int auid, boolean isShowLoading) {

        // The full-page loading view is shown only when the caller asks for it, and the same flag
        // is also passed to the list callback.
        if (isShowLoading) {
            getView().showLoadingView("");
        }

        // All numeric arguments are sent as strings, in the order type, liveId, page, auid, which
        // differs from the method's parameter order.
        NetworkUtils.getNetworkUtils().getContributionList(String.valueOf(type), liveId, String.valueOf(page), String.valueOf(auid), new CommonListCallback<ContributionBean>(getView(), isShowLoading) {
            @Override
            public void onSuccess(List<ContributionBean> data) {
                super.onSuccess(data);
                // The requested page is echoed back unchanged with the data, so the view gets the
                // page this response belongs to, for example page 1 as opposed to a later page.
                ContributionListPresenter.this.getView().setContributionListData(data, page);
            }

        });

    }


    public interface ContributionListView extends BaseListView {

        /**
         * 贡献榜、观众列表
         *
         * @param data 列表数据
         * @param page 当前页码
         */
        void setContributionListData(List<ContributionBean> data, int page);

    }

}
