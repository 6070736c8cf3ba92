/*
 * Saves a new address for a user. AddAddress shows a loading dialog and sends uid, name, mobile,
 * the district, city and province ids and the street address to NetworkUtils.AddAddress. A
 * CommonHttpCallback handles the reply: on success the server's string goes to
 * AddAddressView.setAddAddressView, and on failure the message is toasted after the base handler
 * runs.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class AddAddressP extends PresenterBase<AddAddressP.AddAddressView> {
    public AddAddressP(AddAddressView view) {
        super(view);
    }

    /**
     * The region ids come in district, city, province order, narrowest first. Every argument is a
     * String, so callers must keep this order or values will silently land in the wrong fields.
     */
    public void AddAddress(String uid, String name, String mobile, String district_id, String city_id, String province_id, String address) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().AddAddress(uid, name, mobile, district_id, city_id, province_id, address,
                new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getView().setAddAddressView(s);
            }
            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }

    public interface AddAddressView extends BaseView {
        void setAddAddressView(String s);
    }
}
