/*
 * Loads one page of a user's GetMyactiOrderListBean rows. When show is true, a loading view
 * appears before the request and the flag is handed to ListHttpCallback. The parsed list comes
 * back through the view's getMyActiOrdersListView together with the page that was asked for.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.elsanix.honourfamily.beans.mine.GetMyactiOrderListBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 我的订单页面：
 */
public class GetMyActiOrdersListP extends PresenterBase<GetMyActiOrdersListP.getMyActiOrdersListView> {
    public GetMyActiOrdersListP(getMyActiOrdersListView view) {
        super(view);
    }

    public void getMyActiOrdersListView(String uid, int page, boolean show){
        if(show){
            getView().showLoadingView("");
        }
        // The int page is sent as a String, so page 3 becomes "3". The int itself is captured by
        // the callback and echoed back unchanged.
        NetworkUtils.getNetworkUtils().getMyActiOrdersList(uid, String.valueOf(page), new ListHttpCallback<GetMyactiOrderListBean>(getView(), show){
            @Override
            public void handleListResult(List<GetMyactiOrderListBean> getMyactiOrderListBeen) {
                getView().getMyActiOrdersListView(getMyactiOrderListBeen, page);
            }
        });
    }

    /**
     * The view method shares its name with the presenter's request method, but it is a separate
     * callback that receives results, not a trigger for a request.
     */
    public interface getMyActiOrdersListView extends BaseView, BaseListView2 {
        void getMyActiOrdersListView(List<GetMyactiOrderListBean> getMyactiOrderListBeen, int page);
    }
}
