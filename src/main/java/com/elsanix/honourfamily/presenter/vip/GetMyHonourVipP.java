/*
 * Presenter for fetching the current user's honour VIP data: it shows a loading dialog, sends the
 * two ids through the shared network helper, and passes the reply string to the view without
 * parsing it.
 */
package com.elsanix.honourfamily.presenter.vip;

import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

/**
 * 类：获取我的荣耀会员的P类
 */
public class GetMyHonourVipP extends PresenterBase<GetMyHonourVipP.HonourVip> {
    public interface HonourVip extends BaseView {
        void setGetMyHonourVip(String result);

    }

    public GetMyHonourVipP(HonourVip view) {
        super(view);
    }

    public void GetMyHonourVip(String UID, String VID) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().GetMyHonourVip(UID, VID, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String result) {
                // The base callback's success handling runs before the view receives the result.
                super.onSuccess(result);
                getView().setGetMyHonourVip(result);
            }
        });
    }
}
