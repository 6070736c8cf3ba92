/*
 * Loads one order's details for a view: getMyOrderDetailsView shows a progress dialog, requests
 * the order by user id and order id through the shared network helper, and passes the resulting
 * MyOrderDetailsBean to setMyOrderDetailsView. On failure the base callback handling runs, then
 * the server message is toasted and setMyOrderDetailsView is not called.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.MyOrderDetailsBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 我的订单详情p
 */
public class GetMyOrderDetailsP extends PresenterBase<GetMyOrderDetailsP.getMyOrderDetailsView> {
  public GetMyOrderDetailsP(getMyOrderDetailsView view) {
    super(view);
  }

  /**
   * This method only issues the request; the view is updated later, from onSuccess.
   */
  public  void getMyOrderDetailsView(String userId, String id){
    getView().showLoadingProgressDialog("");
    NetworkUtils.getNetworkUtils().getMyOrderDetails(userId,id, new CommonHttpCallback<MyOrderDetailsBean>(getView()) {
      @Override
      public void onSuccess(MyOrderDetailsBean result) {
        super.onSuccess(result);
        getView().setMyOrderDetailsView(result);
      }

      @Override
      public void onFailure(HttpEnum httpEnum, String code, String msg) {
        super.onFailure(httpEnum, code, msg);
        ToastUtils.showToast(msg);
      }
    });

  }
  public interface getMyOrderDetailsView extends BaseView {
    void setMyOrderDetailsView(MyOrderDetailsBean datas);
  }
}
