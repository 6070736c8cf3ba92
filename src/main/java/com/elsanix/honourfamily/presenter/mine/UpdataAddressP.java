/*
 * Sends one user's address fields to the server and passes the raw response string to the view. A
 * loading dialog is opened before the request. Each callback runs the base handler first, then
 * either hands the result to the view or shows the server message as a toast.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class UpdataAddressP extends PresenterBase<UpdataAddressP.UpdataAddressView> {

    public interface UpdataAddressView extends BaseView {
        void setUpdataAddressView(String result);
    }

    public UpdataAddressP(UpdataAddressView updataAddressView) {
        super(updataAddressView);
    }

    public void UpdataAddress(String uid, String type, int addressId, String name, String tel, String province, String city, String area, String address) {
        getView().showLoadingProgressDialog("");
        // All nine values are forwarded as given, with no checks here, so empty or null strings
        // reach updateAddAddress unchanged.
        NetworkUtils.getNetworkUtils().updateAddAddress(uid, type, addressId, name, tel, province, city, area, address, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                getView().setUpdataAddressView(result);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast( msg);

            }


        });
    }

}
