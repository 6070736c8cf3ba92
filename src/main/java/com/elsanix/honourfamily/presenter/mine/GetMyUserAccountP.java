/*
 * Loads account data: getMyUserAccount shows a progress dialog and calls the same
 * getMyUserAccountInfo request that GetMyUserAccountInfoP uses, with user id, page and type. On
 * success only the bean reaches setMyUserAccountView; the page is not passed back and the record
 * list is not checked for emptiness. On failure the base handling runs and the server message is
 * toasted.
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
 * 我的钱包p
 */
public class GetMyUserAccountP extends PresenterBase<GetMyUserAccountP.getMyUserAccountView> {
  public GetMyUserAccountP(getMyUserAccountView view) {
    super(view);
  }

  /**
   * The callback never reads page, so page is only turned into a string for the request.
   */
  public  void getMyUserAccount(String uid,int page,String type){
    getView().showLoadingProgressDialog("");
    NetworkUtils.getNetworkUtils().getMyUserAccountInfo(uid,String.valueOf(page),type, new CommonHttpCallback<MyUserAccountInfoBean>(getView()) {
      @Override
      public void onSuccess(MyUserAccountInfoBean datas) {
        super.onSuccess(datas);
        getView().setMyUserAccountView(datas);
      }

      @Override
      public void onFailure(HttpEnum httpEnum, String code, String msg) {
        super.onFailure(httpEnum, code, msg);
        ToastUtils.showToast(msg);
      }
    });
  }
  public interface getMyUserAccountView extends BaseView {
    void setMyUserAccountView(MyUserAccountInfoBean datas);
  }
}
