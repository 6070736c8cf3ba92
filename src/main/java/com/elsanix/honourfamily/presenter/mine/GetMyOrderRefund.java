/*
 * Submits a refund request for an order: getPutMyOrder shows a progress dialog, sends user id,
 * order id, reason and cash account through the shared network helper, and hands the server's
 * string reply to setMyOrderRefundView. On failure the base callback handling runs and the server
 * message is toasted, with no view method called here.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 申请退款的P
 */
public class GetMyOrderRefund extends PresenterBase<GetMyOrderRefund.GetMyOrderRefundView> {
  public GetMyOrderRefund(GetMyOrderRefundView view) {
    super(view);
  }

  /**
   * This has the same name as the method in GetPutMyOrder, but it calls getMyOrderRefund.
   */
  public  void getPutMyOrder(String userId,String orderId,String reason,String cashAccount){
    getView().showLoadingProgressDialog("");
    NetworkUtils.getNetworkUtils().getMyOrderRefund(userId,orderId,reason,cashAccount, new CommonHttpCallback<String>(getView()) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        getView().setMyOrderRefundView(result);
      }

      @Override
      public void onFailure(HttpEnum httpEnum, String code, String msg) {
        super.onFailure(httpEnum, code, msg);
        ToastUtils.showToast(msg);
      }
    });
  }
  public interface GetMyOrderRefundView extends BaseView {
    void setMyOrderRefundView(String datas);
  }
}
