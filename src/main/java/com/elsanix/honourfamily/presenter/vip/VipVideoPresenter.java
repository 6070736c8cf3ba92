/*
 * Presenter that loads one page of VIP videos at a time, using the home-page recommendation video
 * item type, and passes it to a list view.
 */
package com.elsanix.honourfamily.presenter.vip;

import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * =======功能描述=======VIP精彩视频列表Presenter
 */

public class VipVideoPresenter extends PresenterBase<VipVideoPresenter.VipVideoView> {

    public interface VipVideoView extends BaseListView2 {
        void setVipVideoResult(int page, List<HomePageRecommendBean.VideosBean> datas); //设置VIP视频列表数据
    }

    public VipVideoPresenter(VipVideoView view) {
        super(view);
    }

    /**
     * 获取VIP视频列表
     *
     * @param page              页码
     * @param isShowLoadingView 是否展示加载中
     */
    public void getVipVideoList(final int page, boolean isShowLoadingView) {
        // The full-screen loading view is shown only when the flag is set; the list callback gets
        // the same flag.
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // The page number is sent to the request as a decimal string, for example page 2 as "2".
        NetworkUtils.getNetworkUtils().getVipVideoList(String.valueOf(page), new ListHttpCallback<HomePageRecommendBean.VideosBean>(getView(), isShowLoadingView) {
            @Override //VIP视频列表网络请求的回调
            public void handleListResult(List<HomePageRecommendBean.VideosBean> datas) {
                super.handleListResult(datas);
                // Runs after the base list handling and passes back the captured page so the view
                // knows where the items belong.
                getView().setVipVideoResult(page, datas);
            }
        });
    }
}
