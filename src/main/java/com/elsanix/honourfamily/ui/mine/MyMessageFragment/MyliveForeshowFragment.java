/*
 * Lists a user's live notices in a paged pull-to-refresh list, requested through GetMyUserInfoP
 * with type "2" and read from getUserNotice. The target is the uid given to newInstance, or the
 * logged-in user stored under preference key "c" when no uid was given. initViewsAndEvents
 * prepares both ids, the presenter, the layout manager and the refresh listener.
 * onFirstUserVisible and onRefresh ask for page 1 and onLoadMore for the next page, all answered
 * through setMyUserInfoView. A page-1 reply rebuilds the adapter, a later page is appended, and
 * both indicators are ended after every reply.
 */
package com.elsanix.honourfamily.ui.mine.MyMessageFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyUserInfoLiveNoticeAdapter;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.presenter.mine.GetMyUserInfoP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

public class MyliveForeshowFragment extends BaseLazyFragment implements GetMyUserInfoP.getMyUserInfoView, MyRefreshLayoutListener {
    @ViewInject(R.id.rv_live_foreshow_fragment)
    RecyclerView rv_live_foreshow_fragment;

    @ViewInject(R.id.ll_my_not_data)
    LinearLayout ll_my_not_data;


    private static final String Login_ONLY_SIGN = "c";
    /**
     * First page number; an empty response for this page shows the no-data view.
     */
    private static final int USER_INFO_ONE = 1;

    private MyUserInfoLiveNoticeAdapter myUserInfoLiveNoticeAdapter;
    private GetMyUserInfoP myUserInfoP;
    /**
     * User id from the arguments; when null, every request uses loginUserId instead.
     */
    private String uid;
    //uid
    private static final String USER_INFO_UID = "uid";
    /**
     * Type sent with each request from this page; its responses are read through getUserNotice.
     */
    private static final String USER_INFO_TYPE_TWO = "2";

    @ViewInject(R.id.rl_my_live_foreshow_fragment)
    MyRefreshLayout rl_my_live_foreshow_fragment;
    private String loginUserId;

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onFirstUserVisible() {
        // Same fallback as every other request here: no uid argument means the logged-in user's
        // notices.
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(loginUserId, "", USER_INFO_ONE, USER_INFO_TYPE_TWO);
        } else {
            myUserInfoP.getMyUserInfoView(uid, "", USER_INFO_ONE, USER_INFO_TYPE_TWO);
        }
    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_live_foreshow_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // Reads both ids and creates the presenter; any request made before this runs would have
        // no presenter to call.
        loginUserId = SPUtils.getString(getContext(), Login_ONLY_SIGN);
        uid = getArguments().getString(USER_INFO_UID);
        myUserInfoP = new GetMyUserInfoP(this);
        rv_live_foreshow_fragment.setLayoutManager(new LinearLayoutManager(mContext));
        rl_my_live_foreshow_fragment.setMyRefreshLayoutListener(this);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_live_foreshow;
    }

    public static MyliveForeshowFragment newInstance(String uid) {
        Bundle args = new Bundle();
        MyliveForeshowFragment fragment = new MyliveForeshowFragment();
        args.putString(USER_INFO_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page last requested, starting at 1 like the first visible load, so the first load-more asks
     * for page 2.
     */
    int mPage = 1;

    @Override
    public void setMyUserInfoView(GetUserInfoBean datas, int page) {
        // Cleared before the rows are checked, so the empty view stays visible only when page 1
        // has no rows.
        ll_my_not_data.setVisibility(View.GONE);
        // Rows on page 1 build a new adapter, and rows on later pages are appended to it. Later-page
        // rows that arrive before any adapter exists build it instead.
        if (datas.getUserNotice().size() != 0) {
            if (page != USER_INFO_ONE && myUserInfoLiveNoticeAdapter != null) {
                rl_my_live_foreshow_fragment.loadMoreComplete();
                myUserInfoLiveNoticeAdapter.addAll(datas.getUserNotice());
            } else {
                rl_my_live_foreshow_fragment.refreshComplete();
                myUserInfoLiveNoticeAdapter = new MyUserInfoLiveNoticeAdapter(getContext(), datas.getUserNotice());
                rv_live_foreshow_fragment.setAdapter(myUserInfoLiveNoticeAdapter);
            }
        } else {
            if (page == USER_INFO_ONE) {
                ll_my_not_data.setVisibility(View.VISIBLE);
            }
        }
        // Ends both the refresh and the load-more indicators on every response, including ones
        // with no rows.
        rl_my_live_foreshow_fragment.refreshComplete();
        rl_my_live_foreshow_fragment.loadMoreComplete();
    }

    @Override
    public void onRefresh(View view) {
        // Resets paging so the next load-more asks for page 2; the page-1 reply replaces the
        // adapter in setMyUserInfoView.
        mPage = USER_INFO_ONE;
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(loginUserId, "", mPage, USER_INFO_TYPE_TWO);
        } else {
            myUserInfoP.getMyUserInfoView(uid, "", mPage, USER_INFO_TYPE_TWO);
        }
    }

    @Override
    public void onLoadMore(View view) {

        // Bumped before requesting, for example from 1 to 2 on the first load-more after a
        // refresh.
        mPage = mPage + 1;
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(loginUserId, "", mPage, USER_INFO_TYPE_TWO);
        } else {
            myUserInfoP.getMyUserInfoView(uid, "", mPage, USER_INFO_TYPE_TWO);
        }
    }
}
