/*
 * Presenter that loads one page of VIP live streams at a time and passes it to a list view,
 * optionally covering the screen with a loading view first.
 */
package com.elsanix.honourfamily.presenter.vip;

import com.elsanix.honourfamily.beans.live.LiveBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * =======功能描述=======VIP精彩直播列表Presenter
 */

public class VipLivePresenter extends PresenterBase<VipLivePresenter.VipLiveView> {

    public interface VipLiveView extends BaseListView2 {
        void setVipLiveResult(int page, List<LiveBean> datas); //设置VIP直播列表数据
    }

    public VipLivePresenter(VipLiveView view) {
        super(view);
    }

    /**
     * 获取VIP直播列表
     *
     * @param page               页码
     * @param isShowLoadingView 是否展示加载中
     */
    public void getVipLiveList(final int page, boolean isShowLoadingView) {
        // Later pages or refreshes can skip the full-screen loading view; the same flag is handed
        // to the list callback.
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        NetworkUtils.getNetworkUtils().getVipLiveList(String.valueOf(page), new ListHttpCallback<LiveBean>(getView(), isShowLoadingView) {
            @Override //VIP直播列表网络请求的回调
            public void handleListResult(List<LiveBean> datas) {
                super.handleListResult(datas);
                // The requested page is echoed back, captured through the final parameter, so the
                // view can tell which page these items belong to.
                getView().setVipLiveResult(page, datas);
            }
        });
    }
}
