/*
 * Submits a password change for a view: getMyModifyPwd shows a progress dialog, passes the six
 * form values to the shared network helper, and on success hands the server's string reply to
 * setMyModifyPwdView. On failure the callback's base handling runs first and the server message is
 * then shown as a toast, so setMyModifyPwdView is not called.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 修改密码的提交P
 */
public class GetMyModifyPwdP extends PresenterBase<GetMyModifyPwdP.GetMyModifyPwdView> {

	public GetMyModifyPwdP(GetMyModifyPwdView view) {
		super(view);
	}

	/**
	 * The arguments go to getModifyPwd in the order they are received, and none is checked here
	 * first.
	 */
	public  void getMyModifyPwd(String uid,String account,String mobile,String yzm,String oldPwd,String pwd){
		getView().showLoadingProgressDialog("");
		NetworkUtils.getNetworkUtils().getModifyPwd(uid,account,mobile,yzm,oldPwd,pwd, new CommonHttpCallback<String>(getView()) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				getView().setMyModifyPwdView(result);
			}
			@Override
			public void onFailure(HttpEnum httpEnum, String code, String msg) {
				super.onFailure(httpEnum, code, msg);
				 ToastUtils.showToast(msg);
			}
		});
	}

	public interface GetMyModifyPwdView extends BaseView {
		void setMyModifyPwdView(String datas);
	}
}
