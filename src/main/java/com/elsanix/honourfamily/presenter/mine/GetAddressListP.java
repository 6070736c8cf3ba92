/*
 * Loads one page of a user's saved addresses. When show is true, a full loading view appears first
 * and the same flag is passed to ListHttpCallback. That callback parses the list and calls
 * handleListResult. The rows are then handed to the view together with the page number that was
 * requested.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.elsanix.honourfamily.beans.mine.AddressListBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 我的地址列表
 */
public class GetAddressListP extends PresenterBase<GetAddressListP.AddressListView> {

    public GetAddressListP(AddressListView view) {
        super(view);
    }

    public void getAddressList(String uid, int page, boolean show){
        if(show){
            getView().showLoadingView("");
        }
        // page is captured by the anonymous callback, so it must stay effectively final. Unlike
        // the order and video presenters, it is passed to NetworkUtils as an int, not a String.
        NetworkUtils.getNetworkUtils().getAddressList(uid, page, new ListHttpCallback<AddressListBean>(getView(), show) {

            @Override
            public void handleListResult(List<AddressListBean> addressList) {
                getView().setAddressListView(addressList, page);
            }
        });
    }

    public interface AddressListView extends BaseView, BaseListView2 {
        void setAddressListView(List<AddressListBean> addressList, int page);
    }
}
