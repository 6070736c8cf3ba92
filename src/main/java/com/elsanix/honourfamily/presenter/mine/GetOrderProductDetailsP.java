/*
 * Loads one product order's details: GetOrderProductDetails shows a progress dialog, requests by
 * uid and Gid through the shared network helper, and passes the MyOrderProductDetailsBean to
 * setOrderProductDetailsView. On failure the base callback handling runs first and the server
 * message is then toasted, and setOrderProductDetailsView is not called.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.MyOrderProductDetailsBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 商品订单详情
 */
public class GetOrderProductDetailsP extends PresenterBase<GetOrderProductDetailsP.getOrderProductDetailsView> {

	public GetOrderProductDetailsP(getOrderProductDetailsView view) {
		super(view);
	}

	public void GetOrderProductDetails(String uid,String Gid)
	{
		getView().showLoadingProgressDialog("");
		NetworkUtils.getNetworkUtils().getOrderProductDetails(uid,Gid, new CommonHttpCallback<MyOrderProductDetailsBean>(getView()) {
			@Override
			public void onSuccess(MyOrderProductDetailsBean result) {
				// super.onSuccess runs before the view update, so the base handling of the reply
				// finishes before setOrderProductDetailsView receives it.
				super.onSuccess(result);
				getView().setOrderProductDetailsView(result);
			}

			@Override
			public void onFailure(HttpEnum httpEnum, String code, String msg) {
				super.onFailure(httpEnum, code, msg);
				ToastUtils.showToast(msg);
			}
		});
	}

	public interface getOrderProductDetailsView extends BaseView {
		void setOrderProductDetailsView(MyOrderProductDetailsBean datas);
	}
}
