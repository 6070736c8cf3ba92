/*
 * Sends userId and regId through the shared network helper's getUserUpdateDevice after showing a
 * progress dialog, and passes the string reply to setUpdateUserDeviceView. Only onSuccess is
 * overridden, so CommonHttpCallback handles failures alone and no toast is shown from here.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

/**
 * 推送的设备号P
 */
public class GetUpdateUserDeviceP extends PresenterBase<GetUpdateUserDeviceP.GetUpdateUserDeviceView> {

	public GetUpdateUserDeviceP(GetUpdateUserDeviceView view) {
		super(view);
	}

	public  void getUpdateUserDevice(String userId, String regId){
		getView().showLoadingProgressDialog("");
		NetworkUtils.getNetworkUtils().getUserUpdateDevice(userId,regId, new CommonHttpCallback<String>(getView()) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				getView().setUpdateUserDeviceView(result);
			}

		});
	}
	public interface GetUpdateUserDeviceView extends BaseView {
		void setUpdateUserDeviceView(String datas);
	}
}
