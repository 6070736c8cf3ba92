/*
 * Lists a user's videos in a paged pull-to-refresh list, loaded through GetMyUserInfoP with type
 * "3". The user is the uid passed to newInstance, or the logged-in user from preference key "c"
 * when that uid is null. initViewsAndEvents has to run before any request, because it reads both
 * ids and creates the presenter. onFirstUserVisible requests page 1, onRefresh resets mPage to 1
 * and onLoadMore increments it. Every response arrives in setMyUserInfoView, which builds or
 * extends the adapter and ends both indicators.
 */
package com.elsanix.honourfamily.ui.mine.MyMessageFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyUserInfoVideoAdapter;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.presenter.mine.GetMyUserInfoP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

public class MyVideoFragment extends BaseLazyFragment implements GetMyUserInfoP.getMyUserInfoView, MyRefreshLayoutListener {
    @ViewInject(R.id.rv_video_fragment)
    RecyclerView rv_video_fragment;
    @ViewInject(R.id.ll_my_not_data)
    LinearLayout ll_my_not_data;
    private static final String Login_ONLY_SIGN = "c";
    /**
     * Type sent with every request from this page; its responses are read through getUserVideos.
     */
    private static final String USER_INFO_TYPE_THREE = "3";
    private static final String USER_INFO_UID = "uid";

    /**
     * First page number, and the only page for which an empty response shows the no-data view.
     */
    private static final int USER_INFO_ONE = 1;

    private GetMyUserInfoP myUserInfoP;
    private String uid;
    private MyUserInfoVideoAdapter myUserInfoVideoAdapter;

    @ViewInject(R.id.rl_my_video_fragment)
    MyRefreshLayout rl_my_video_fragment;
    private String loginUserId;

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // A null uid means no uid was given to newInstance, so the logged-in user's videos are
        // loaded instead.
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(loginUserId, "", USER_INFO_ONE, USER_INFO_TYPE_THREE);

        } else {
            myUserInfoP.getMyUserInfoView(uid, "", USER_INFO_ONE, USER_INFO_TYPE_THREE);
        }
    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_video_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        loginUserId = SPUtils.getString(getContext(), Login_ONLY_SIGN);
        // Arguments come from newInstance; a null uid here makes every request fall back to
        // loginUserId.
        uid = getArguments().getString(USER_INFO_UID);
        myUserInfoP = new GetMyUserInfoP(this);
        rv_video_fragment.setLayoutManager(new LinearLayoutManager(mContext));
        rl_my_video_fragment.setMyRefreshLayoutListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_video;
    }

    public static MyVideoFragment newInstance(String uid) {
        Bundle args = new Bundle();
        MyVideoFragment fragment = new MyVideoFragment();
        args.putString(USER_INFO_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page last requested; it starts at 1 to match the first visible load, so the first load-more
     * asks for page 2.
     */
    int mPage = 1;

    @Override
    public void setMyUserInfoView(GetUserInfoBean datas, int page) {
        // Hidden first, so only an empty page 1 can show the no-data view; an empty later page
        // leaves the current rows in place and the view hidden.
        ll_my_not_data.setVisibility(View.GONE);
        // Page 1 with rows replaces the adapter. Later pages append to the existing adapter, or
        // create it when no earlier page returned rows.
        if (datas.getUserVideos().size() != 0) {
            if (page != USER_INFO_ONE && myUserInfoVideoAdapter != null) {
                rl_my_video_fragment.loadMoreComplete();
                myUserInfoVideoAdapter.addAll(datas.getUserVideos());
            } else {
                rl_my_video_fragment.refreshComplete();
                myUserInfoVideoAdapter = new MyUserInfoVideoAdapter(getContext(), datas.getUserVideos());
                rv_video_fragment.setAdapter(myUserInfoVideoAdapter);
            }
        } else {
            if (page == USER_INFO_ONE) {
                ll_my_not_data.setVisibility(View.VISIBLE);
            }
        }
        // Both indicators end here whichever branch ran, so a response with no rows still stops
        // the spinner.
        rl_my_video_fragment.refreshComplete();
        rl_my_video_fragment.loadMoreComplete();
    }

    @Override
    public void onRefresh(View view) {
        // Resets paging before asking again; the page-1 reply replaces the adapter rather than
        // appending to it.
        mPage = USER_INFO_ONE;
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(loginUserId, "", mPage, USER_INFO_TYPE_THREE);
        } else {
            myUserInfoP.getMyUserInfoView(uid, "", mPage, USER_INFO_TYPE_THREE);
        }
    }

    @Override
    public void onLoadMore(View view) {
        // Incremented before the request: after a refresh or the first load, mPage goes from 1 to
        // 2, then to 3 on the next load-more.
        mPage = mPage + 1;
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(loginUserId, "", mPage,USER_INFO_TYPE_THREE);
        } else {
            myUserInfoP.getMyUserInfoView(uid, "", mPage, USER_INFO_TYPE_THREE);
        }
    }
}
