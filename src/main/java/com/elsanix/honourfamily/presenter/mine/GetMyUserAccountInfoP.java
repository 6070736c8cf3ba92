/*
 * Loads one page of account records: getMyUserAccountInfo shows a progress dialog, sends user id,
 * page and type through the shared network helper, and passes the MyUserAccountInfoBean with the
 * requested page to setMyUserAccountInfoView. After that, a null or empty record list also
 * triggers showEmptyView. On failure the base handling runs and the server message is toasted.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.MyUserAccountInfoBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 我的资产列表
 */
public class GetMyUserAccountInfoP extends PresenterBase<GetMyUserAccountInfoP.getMyUserAccountInfoView> {

	public GetMyUserAccountInfoP(getMyUserAccountInfoView view) {
		super(view);
	}

	public  void getMyUserAccountInfo(String uid, final int page, String type){
		getView().showLoadingProgressDialog("");
		NetworkUtils.getNetworkUtils().getMyUserAccountInfo(uid,String.valueOf(page), type, new CommonHttpCallback<MyUserAccountInfoBean>(getView()) {
			@Override
			public void onSuccess(MyUserAccountInfoBean datas) {
				super.onSuccess(datas);
				getView().setMyUserAccountInfoView(datas,page);
				// The null check comes before size(), so a reply with no record list shows the
				// empty view instead of throwing; the bean has already been handed to the view by
				// this point.
				if(datas.getRecords() == null || datas.getRecords().size() == 0){
					getView().showEmptyView();
				}
			}

			@Override
			public void onFailure(HttpEnum httpEnum, String code, String msg) {
				super.onFailure(httpEnum, code, msg);
				ToastUtils.showToast(msg);
			}
		});
	}



	public interface getMyUserAccountInfoView extends BaseView {
		void setMyUserAccountInfoView(MyUserAccountInfoBean datas, int page);
		void showEmptyView();
	}
}
