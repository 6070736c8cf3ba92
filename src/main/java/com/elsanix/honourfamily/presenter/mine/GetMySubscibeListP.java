/*
 * Fetches one page of the user's subscriptions: GetMySubscibeList may show a full loading view,
 * sends the page as a string through the shared network helper, and ListHttpCallback passes its
 * list to handleListResult, which forwards it with the requested page to setMySubscibeListView.
 * The flag that decides whether the loading view is shown is also passed to the callback.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.elsanix.honourfamily.beans.mine.MySubscibeListBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 我的订阅列表P
 */
public class GetMySubscibeListP extends PresenterBase<GetMySubscibeListP.getMySubscibeListView> {

	public GetMySubscibeListP(getMySubscibeListView view) {
		super(view);
	}

	public  void GetMySubscibeList(String uid,final int page,boolean isShowLoadingView){
		if (isShowLoadingView) {
			getView().showLoadingView("");
		}
		NetworkUtils.getNetworkUtils().getMySubscibeList(uid,String.valueOf(page), new ListHttpCallback<MySubscibeListBean>(getView(), isShowLoadingView) {
			@Override
			public void handleListResult(List<MySubscibeListBean> datas) {
				getView().setMySubscibeListView(datas,page);
			}
		});
	}

	public interface getMySubscibeListView extends BaseView,BaseListView2 {
		void setMySubscibeListView(List<MySubscibeListBean> datas, int page);
	}
}
