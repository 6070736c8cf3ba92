/*
 * Runs two separate sign-in requests for one view, and both follow the same steps: show a progress
 * dialog, call the shared network helper with the user id, and on success forward the parsed bean
 * to the matching view method. getMySingToday delivers a MySignTodayBean to setMySingTodayView,
 * and getMysignMess delivers a MySignBean to setMySingMessView. Failures in either one run the
 * base callback handling and then toast the server message.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.MySignBean;
import com.elsanix.honourfamily.beans.mine.MySignTodayBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 获取我的签到
 */
public class GetMySingTodayP extends PresenterBase<GetMySingTodayP.getMySingTodayView> {

	public GetMySingTodayP(getMySingTodayView view) {
		super(view);
	}

	public  void getMySingToday(String uid){
		getView().showLoadingProgressDialog("");
		NetworkUtils.getNetworkUtils().getMySingToday(uid, new CommonHttpCallback<MySignTodayBean>(getView()) {
			@Override
			public void onSuccess(MySignTodayBean datas) {
				super.onSuccess(datas);
				getView().setMySingTodayView(datas);
			}

			@Override
			public void onFailure(HttpEnum httpEnum, String code, String msg) {
				super.onFailure(httpEnum, code, msg);
				 ToastUtils.showToast(msg);
			}
		});
	}
	/**
	 * This calls showLoadingProgressDialog again, and nothing here orders this request against
	 * getMySingToday.
	 */
	public  void getMysignMess(String uid){
		getView().showLoadingProgressDialog("");
		NetworkUtils.getNetworkUtils().getMySingMess(uid, new CommonHttpCallback<MySignBean>(getView()) {
			@Override
			public void onSuccess(MySignBean datas) {
				super.onSuccess(datas);
				getView().setMySingMessView(datas);
			}

			@Override
			public void onFailure(HttpEnum httpEnum, String code, String msg) {
				super.onFailure(httpEnum, code, msg);
				ToastUtils.showToast(msg);
			}
		});
	}
	public interface getMySingTodayView extends BaseView {
		void setMySingTodayView(MySignTodayBean datas);
		void setMySingMessView(MySignBean datas);
	}
}
