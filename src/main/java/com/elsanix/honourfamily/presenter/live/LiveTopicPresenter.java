/*
 * Loads one page of live topic results for a topic string and hands the list and page number to a
 * BaseListView2 view. It uses ListHttpCallback, whose subclass implements handleListResult instead
 * of overriding onSuccess as the other list presenters do.
 */
package com.elsanix.honourfamily.presenter.live;

import com.elsanix.honourfamily.beans.live.LiveTopicBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 直播 话题 列表
 */
public class LiveTopicPresenter extends PresenterBase<LiveTopicPresenter.LiveTopicView> {

    public LiveTopicPresenter(LiveTopicView view) {
        super(view);
    }

    /**
     * 获取 直播话题 列表
     *
     * @param topic             话题
     * @param page              请求页数
     * @param isShowLoadingView 是否显示加载数据 Loading
     */
    public void getLiveTopic(String topic, final int page, boolean isShowLoadingView) {

        // The loading view is optional, and the same flag is handed to the callback.
        if (isShowLoadingView) getView().showLoadingView("");

        NetworkUtils.getNetworkUtils().getLiveTopicList(topic, String.valueOf(page), new ListHttpCallback<LiveTopicBean>(getView(), isShowLoadingView) {

            @Override
            public void handleListResult(List<LiveTopicBean> list) {
                // page is captured from the enclosing call, so each response carries the page that
                // was requested.
                LiveTopicPresenter.this.getView().setLiveTopicList(list, page);
            }

        });

    }

    public interface LiveTopicView extends BaseListView2 {

        /**
         * 设置 直播话题 列表
         *
         * @param list 话题列表
         * @param page 请求页数
         */
        void setLiveTopicList(List<LiveTopicBean> list, int page);

    }

}
