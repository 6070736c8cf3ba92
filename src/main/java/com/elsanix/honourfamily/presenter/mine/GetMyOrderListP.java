/*
 * Fetches one page of the user's orders: getMyOrderList may show a full loading view, sends the
 * page number as a string, and leaves ListHttpCallback to call handleListResult, which forwards
 * the list with the same page number to setMyOrderListView. The view also extends BaseListView2,
 * and the list callback receives it together with the loading flag.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.elsanix.honourfamily.beans.mine.GetMyOrderListBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 我的订单列表
 */
public class GetMyOrderListP extends PresenterBase<GetMyOrderListP.getMyOrderListView> {
  public GetMyOrderListP(getMyOrderListView view) {
    super(view);
  }

  public  void getMyOrderList(String userId, final int page, boolean isShowLoadingView){
    if (isShowLoadingView) {
      getView().showLoadingView("");
    }
    NetworkUtils.getNetworkUtils().getMyOrderList(userId,String.valueOf(page), new ListHttpCallback<GetMyOrderListBean>(getView(), isShowLoadingView) {
      @Override
      public void handleListResult(List<GetMyOrderListBean> datas) {
        // page is final so the callback can capture it and report which page this response belongs
        // to.
        getView().setMyOrderListView(datas,page);
      }
    });
  }
  public interface getMyOrderListView extends BaseView,BaseListView2 {
    void setMyOrderListView(List<GetMyOrderListBean> datas, int page);
  }
}
