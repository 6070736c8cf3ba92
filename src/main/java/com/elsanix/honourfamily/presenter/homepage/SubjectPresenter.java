/*
 * Loads one page of subject items for a recommendation id and hands the page and list to a
 * SubjectView. The loading view is shown only when asked for, and the same flag goes to
 * ListHttpCallback.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 目的: 主题
 */
public class SubjectPresenter extends PresenterBase<SubjectPresenter.SubjectView> {
    public SubjectPresenter(SubjectView view) {
        super(view);
    }

    public void getSubjectList(int page, int recommendId, boolean isFirstComeIn, boolean isShowLoadingView) {
        if (isShowLoadingView)
            getView().showLoadingView("");
        // The third argument is "type" on first entry and "cid" otherwise; the same recommendId
        // string goes with both.
        NetworkUtils.getNetworkUtils().getSubjectList(
                String.valueOf(recommendId),
                String.valueOf(page),
                isFirstComeIn ? "type" : "cid",
                new ListHttpCallback<SubjectBean>(getView(), isShowLoadingView) {

                    @Override
                    public void handleListResult(List<SubjectBean> subjectBeans) {
                        // The page is returned with the list so the view can place the results.
                        getView().setSubjectList(page, subjectBeans);

                    }
                });
    }

    public interface SubjectView extends BaseListView2 {
        void setSubjectList(int page, List<SubjectBean> result);
    }
}
