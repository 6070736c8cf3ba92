/*
 * Loads the gift list for the live room's chat message list and passes it to the view. It makes
 * the same getLiveGiftList("1") request as GiftPresenter.getGiftList but reports to its own
 * single-method view interface.
 */
package com.elsanix.honourfamily.presenter.live;

import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 直播间 消息列表 打赏礼物列表
 */
public class LiveChatGiftListPresenter extends PresenterBase<LiveChatGiftListPresenter.LiveChatGiftListView> {

    public LiveChatGiftListPresenter(LiveChatGiftListView view) {
        super(view);
    }

    /**
     * 获取直播礼物列表
     */
    public void getGiftList() {

        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().getLiveGiftList("1", new CommonHttpCallback<GiftBean>(getView()) {

            @Override
            public void onSuccess(List<GiftBean> data) {
                // The inherited success handling runs before the list is handed to the view.
                super.onSuccess(data);
                LiveChatGiftListPresenter.this.getView().setGiftList(data);
            }

        });

    }

    public interface LiveChatGiftListView extends BaseView {

        /**
         * 设置直播礼物列表
         *
         * @param data 直播礼物列表
         */
        void setGiftList(List<GiftBean> data);

    }

}
