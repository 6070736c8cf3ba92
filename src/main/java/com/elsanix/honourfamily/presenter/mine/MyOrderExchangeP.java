/*
 * Submits an exchange order: getMyOrderExchangeView shows a progress dialog, sends userId, areaId,
 * coupon and count through getOrderProductExchange, and hands the string reply to
 * setMyOrderExchangeView. On failure the base callback handling runs and the server message is
 * toasted.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 在线兑换P
 */
public class MyOrderExchangeP extends PresenterBase<MyOrderExchangeP.MyOrderExchangeView> {
	public MyOrderExchangeP(MyOrderExchangeView view) {
		super(view);
	}
	/**
	 * This only issues the request; count arrives as a String and is not checked or converted
	 * here.
	 */
	public  void getMyOrderExchangeView(String userId, String areaId, String coupon, String count){
		getView().showLoadingProgressDialog("");
		NetworkUtils.getNetworkUtils().getOrderProductExchange(userId,areaId,coupon,count, new CommonHttpCallback<String>(getView()) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				getView().setMyOrderExchangeView(result);
			}

			@Override
			public void onFailure(HttpEnum httpEnum, String code, String msg) {
				super.onFailure(httpEnum, code, msg);
				ToastUtils.showToast(msg);
			}
		});

	}

	public interface MyOrderExchangeView extends BaseView{
		void setMyOrderExchangeView(String datas);
	}
}
