/*
 * Submits a withdrawal: getMyWithdrawCash shows a progress dialog, sends uid, price, Account and
 * num through the shared network helper, and gives the server's string reply to
 * setMyWithdrawCashView. On failure the base callback handling runs and then the server message is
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
 * 提现P
 */
public class GetMyWithdrawCashP extends PresenterBase<GetMyWithdrawCashP.getMyWithdrawCashView> {

	public GetMyWithdrawCashP(getMyWithdrawCashView view) {
		super(view);
	}

	/**
	 * None of the four values is checked here before the request is made.
	 */
	public  void getMyWithdrawCash(String uid,String price,String Account,String num){
		getView().showLoadingProgressDialog("");
		NetworkUtils.getNetworkUtils().getMyWithdrawCash(uid,price,Account ,num, new CommonHttpCallback<String>(getView()) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				getView().setMyWithdrawCashView(result);
			}

			@Override
			public void onFailure(HttpEnum httpEnum, String code, String msg) {
				super.onFailure(httpEnum, code, msg);
				 ToastUtils.showToast(msg);
			}
		});
	}

	public interface getMyWithdrawCashView extends BaseView {

		void setMyWithdrawCashView(String datas);
	}
}
