/*
 * Fetches one page of product orders: GetOrderProductList may show a full loading view, sends uid
 * and the page as a string through the shared network helper, and ListHttpCallback hands its list
 * to handleListResult, which forwards it with the requested page to setOrderProductListView. No
 * failure handler is overridden, so ListHttpCallback deals with failures on its own.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.elsanix.honourfamily.beans.mine.MyOrderProductListBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 商品订单列表p
 */
public class GetOrderProductListP extends PresenterBase<GetOrderProductListP.getOrderProductListView> {

	public GetOrderProductListP(getOrderProductListView view) {
		super(view);
	}

	public void GetOrderProductList(String uid,final int page,boolean isShowLoadingView)
	{
		if (isShowLoadingView) {
			getView().showLoadingView("");
		}
		NetworkUtils.getNetworkUtils().getOrderProductList(uid,String.valueOf(page), new ListHttpCallback<MyOrderProductListBean>(getView(), isShowLoadingView) {
			@Override
			public void handleListResult(List<MyOrderProductListBean> datas) {
				getView().setOrderProductListView(datas,page);
			}
		});
	}
	public interface getOrderProductListView extends BaseView,BaseListView2 {
		void setOrderProductListView(List<MyOrderProductListBean> datas, int page);
	}

}
