/*
 * Loads one page of MyFollowsBean entries for a user. When show is true, a loading view appears
 * first and the flag goes to ListHttpCallback. That callback parses the rows and hands them, with
 * the requested page, to setMyFollowsView.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.elsanix.honourfamily.beans.mine.MyFollowsBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 我的关注
 */
public class GetMyFollowsP extends PresenterBase<GetMyFollowsP.getMyFollowsView> {
    public GetMyFollowsP(getMyFollowsView view) {
        super(view);
    }
    /**
     * pid is forwarded unchanged after the page. The page is sent as a String, so 2 becomes "2",
     * and it is returned as an int alongside the rows.
     */
    public void getMyFollows(String uid, int p, String pid, boolean show){
        if(show){
            getView().showLoadingView("");
        }
        NetworkUtils.getNetworkUtils().getMyfollows(uid, String.valueOf(p), pid, new ListHttpCallback<MyFollowsBean>(getView(), show) {

            @Override
            public void handleListResult(List<MyFollowsBean> myFollowsBeen) {
                getView().setMyFollowsView(myFollowsBeen, p);

            }
        });
    }
    public interface getMyFollowsView extends BaseView, BaseListView2 {
        void setMyFollowsView(List<MyFollowsBean> myFollowsBeen, int p);

    }
}
