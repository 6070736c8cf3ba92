/*
 * Lists the stored user's recharge records in a paged, pull-to-refresh RecyclerView, backed by
 * GetMyUserAccountInfoP with the fixed type string "3". Page one is requested as soon as the views
 * are set up, and again on the first visibility. Each reply arrives in setMyUserAccountInfoView,
 * which builds a new MyAccountAdapter for page one and appends later pages through addAll. mPage,
 * shared by onRefresh, onLoadMore and showEmptyView, tracks the last page asked for.
 */
package com.elsanix.honourfamily.ui.mine.MyAccountFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyUserAccountInfoBean;
import com.elsanix.honourfamily.presenter.mine.GetMyUserAccountInfoP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

public class MyRechargeFragment extends BaseLazyFragment implements GetMyUserAccountInfoP.getMyUserAccountInfoView, MyRefreshLayoutListener {
    /**
     * Key under which SPUtils is read for the user id.
     */
    private static final String Login_ONLY_SIGN = "c";
    @ViewInject(R.id.ll_my_not_data)
    LinearLayout ll_my_not_data;//空白页
    private String userId;//用户id
    private GetMyUserAccountInfoP mGetMyUserAccountInfoP;
    @ViewInject(R.id.rv_my_recharge)
    RecyclerView rv_my_recharge;
    /**
     * Page counter: set to 1 on refresh, incremented on load-more, and checked by showEmptyView.
     */
    int mPage = 1;
    private MyAccountAdapter myAccountAdapter;
    @ViewInject(R.id.rl_my_recharge)
    MyRefreshLayout rl_my_recharge;

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Also asks for page 1; any page-one reply replaces the adapter, so the list never holds a
        // duplicate first page.
        mGetMyUserAccountInfoP.getMyUserAccountInfo(userId, 1, "3");
    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_my_recharge;
    }

    @Override
    protected void initViewsAndEvents() {
        userId = SPUtils.getString(getContext(), Login_ONLY_SIGN);
        mGetMyUserAccountInfoP = new GetMyUserAccountInfoP(this);
        rl_my_recharge.setMyRefreshLayoutListener(this);
        rv_my_recharge.setLayoutManager(new LinearLayoutManager(mContext));
        // Needs userId and the presenter from the two lines above, which is why it comes last.
        mGetMyUserAccountInfoP.getMyUserAccountInfo(userId, mPage, "3");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_recharge;
    }

    public static MyRechargeFragment newInstance() {
        Bundle args = new Bundle();

        MyRechargeFragment fragment = new MyRechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMyUserAccountInfoView(MyUserAccountInfoBean datas, int page) {
        // An empty record list skips all adapter work and only shows the blank page.
        if (datas.getRecords().size() != 0) {
            ll_my_not_data.setVisibility(View.GONE);
            // Later pages are appended, or start the list if no earlier page made the adapter.
            if (page != 1) {
                rl_my_recharge.loadMoreComplete();
                if (myAccountAdapter == null) {
                    myAccountAdapter = new MyAccountAdapter(getContext(), datas.getRecords());
                    rv_my_recharge.setAdapter(myAccountAdapter);
                } else {
                    myAccountAdapter.addAll(datas.getRecords());
                }
            } else {
                // Refresh replies replace the whole list with a new adapter instead of appending
                // to the old one.
                rl_my_recharge.refreshComplete();
                myAccountAdapter = new MyAccountAdapter(getContext(), datas.getRecords());
                rv_my_recharge.setAdapter(myAccountAdapter);
            }
        } else {
            // Both completion calls are made because the empty reply may answer either a refresh
            // or a load-more.
            rl_my_recharge.loadMoreComplete();
            rl_my_recharge.refreshComplete();
            ll_my_not_data.setVisibility(View.VISIBLE);//显示空白页
        }
    }

    @Override
    public void showEmptyView() {
        // Only the first page may show the blank view here, so the list from earlier pages stays
        // visible.
        if (mPage == 1) {
            ll_my_not_data.setVisibility(View.VISIBLE);
        } else {
            ll_my_not_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(View view) {
        // Page one again, so the reply goes through the replace branch.
        mPage = 1;
        mGetMyUserAccountInfoP.getMyUserAccountInfo(userId, mPage, "3");
    }

    @Override
    public void onLoadMore(View view) {
        // Increments before sending, so the request and its reply carry the new page number.
        mPage++;
        mGetMyUserAccountInfoP.getMyUserAccountInfo(userId, mPage, "3");
    }
}
