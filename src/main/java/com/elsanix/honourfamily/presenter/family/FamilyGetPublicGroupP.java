/*
 * Loads public groups one page at a time. getFamilyPublicGroupList optionally shows a loading
 * view, requests the page through NetworkUtils, and hands each list back to setPublicGroup along
 * with the page it was for.
 */
package com.elsanix.honourfamily.presenter.family;

import com.elsanix.honourfamily.beans.family.FamilyPublicGroupBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

public class FamilyGetPublicGroupP extends PresenterBase<FamilyGetPublicGroupP.GetPublicGroupView> {
    public interface GetPublicGroupView extends BaseListView2{
        void setPublicGroup(List<FamilyPublicGroupBean> datas, int page);
    }
    public FamilyGetPublicGroupP(GetPublicGroupView view) {
        super(view);
    }

    //获取公共群列表
    public void getFamilyPublicGroupList(final int page, boolean isShowLoadingView) {
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // page is final so the callback can return it. For example, asking for page 3 returns the
        // list with 3, so the view can decide whether to append or replace.
        NetworkUtils.getNetworkUtils().getFamilyPublicGroup(String.valueOf(page), new ListHttpCallback<FamilyPublicGroupBean>(getView(), isShowLoadingView) {

            @Override
            public void handleListResult(List<FamilyPublicGroupBean> datas) {
                getView().setPublicGroup(datas,page);
            }
        });
    }
}
