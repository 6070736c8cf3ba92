/*
 * Sends a request about one order: getPutMyOrder shows a progress dialog, sends uid and orderId
 * through the shared network helper via getPutMyOrder, and passes the server's string reply to
 * setPutMyOrderView. On failure the base callback handling runs and the server message is toasted.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 取消订单P
 *
 */
public class GetPutMyOrder extends PresenterBase<GetPutMyOrder.GetPutMyOrderView> {
  public GetPutMyOrder(GetPutMyOrderView view) {
    super(view);
  }

  public  void getPutMyOrder(String uid,String orderId){
    getView().showLoadingProgressDialog("");
    NetworkUtils.getNetworkUtils().getPutMyOrder(uid,orderId, new CommonHttpCallback<String>(getView()) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        // The reply arrives typed as a String and is passed to the view as it is.
        getView().setPutMyOrderView(result);
      }

      @Override
      public void onFailure(HttpEnum httpEnum, String code, String msg) {
        super.onFailure(httpEnum, code, msg);
        ToastUtils.showToast(msg);
      }
    });

  }
  public interface GetPutMyOrderView extends BaseView {
    void setPutMyOrderView(String datas);
  }
}
