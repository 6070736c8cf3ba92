/*
 * Presenter behind the VIP screen with two independent requests, one for the membership list with
 * its privileges and one for the service agreement text. Each request opens a loading dialog, then
 * reports back through the matching view method.
 */
package com.elsanix.honourfamily.presenter.vip;

import com.elsanix.honourfamily.beans.mine.SignRulesBean;
import com.elsanix.honourfamily.beans.vip.VipListBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * =======功能描述=======获取VIP会员列表Presenter
 */

public class GetVipPresenter extends PresenterBase<GetVipPresenter.GetVipView> {

    public interface GetVipView extends BaseView {
        void setVipListResult(List<VipListBean.VipBean> vipBeans, List<VipListBean.VipPrivilegeBean> privilege);

        void setVipServiceProtocolResult(String content);
    }

    public GetVipPresenter(GetVipView view) {
        super(view);
    }

    /**
     * 获取会员列表
     */
    public void getVipList() {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getVipList(new CommonHttpCallback<VipListBean>(getView()) {
            @Override
            public void onSuccess(VipListBean result) {
                super.onSuccess(result);
                //会员列表网络请求的回调
                if (result.getVip().isEmpty()) {
                    getView().showEmptyView("暂时没有会员.");
                } else {
                    getView().setVipListResult(result.getVip(), result.getVipPrivilege());
                }
            }

            @Override
            protected String getLoadingErrorHint(String msg) {
                // Ignores the server message and always shows this fixed text when the list
                // request fails.
                return "会员列表加载失败.";
            }
        });
    }

    /**
     * 获取会员服务协议
     */
    public void getVipServiceProtocol() {
        getView().showLoadingProgressDialog("");
        // Reuses the sign-rules request with the fixed argument "7" and forwards only the content
        // field of the reply as the agreement text.
        NetworkUtils.getNetworkUtils().getSignRules("7", new CommonHttpCallback<SignRulesBean>(getView()) {
            @Override
            public void onSuccess(SignRulesBean result) {
                super.onSuccess(result);
                getView().setVipServiceProtocolResult(result.getContent()); //会员服务协议网络请求的回调
            }
        });
    }
}
