/*
 * Shows the current user's finished video caches in a pull-to-refresh list, read from the local
 * watch-history store rather than from a network call. initViewsAndEvents reads the user id from
 * preferences, registers this fragment as the refresh listener and gives the RecyclerView a linear
 * layout manager. The first time the page becomes visible, onFirstUserVisible loads the rows,
 * shows either the empty view or a fresh adapter, and ends the refresh indicator. The adapter can
 * call back with "refresh" to rerun that load, while a pull-to-refresh only redraws the rows
 * already held.
 */
package com.elsanix.honourfamily.ui.mine.MyCacheFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyCacheFinishAdapter;
import com.elsanix.honourfamily.beans.mine.MyCacheVideoBean;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.Collections;
import java.util.List;

public class MyCacheFinishFragment extends BaseLazyFragment implements MyRefreshLayoutListener {

    //登录者id
    public String mUserId;

    @ViewInject(R.id.rv_cache_finish)
    RecyclerView rv_cache_finish;

    @ViewInject(R.id.ll_no_data)
    LinearLayout ll_no_data;

    @ViewInject(R.id.rl_my_cache_finish_video)
    MyRefreshLayout rl_my_cache_finish_video;

    /**
     * Holds the query result in reversed order; the adapter is built directly on this list.
     */
    private List<MyCacheVideoBean> allFinshaHistory;//缓存完成列表
    private MyCacheFinishAdapter myCacheFinishAdapter;
    private String loginUserId;


    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onFirstUserVisible() {
        // true selects the finished entries for this user; a null result and an empty list both
        // lead to the no-data view.
        allFinshaHistory = WatchHistoryDBUtils.getAllHistorybyStatus(true,
                mUserId);
        if ((allFinshaHistory == null) || (allFinshaHistory.size() == 0)) {
            ll_no_data.setVisibility(View.VISIBLE);
            rl_my_cache_finish_video.refreshComplete();
        } else {
            ll_no_data.setVisibility(View.GONE);
            // Reverses in place, so the last row of the query result appears at the top: rows A,
            // B, C returned by the query show as C, B, A.
            Collections.reverse(allFinshaHistory);

            rl_my_cache_finish_video.refreshComplete();
            myCacheFinishAdapter = new MyCacheFinishAdapter(allFinshaHistory);
            rv_cache_finish.setAdapter(myCacheFinishAdapter);
            // When the adapter passes "refresh", the whole load runs again and a new adapter is
            // built over a new query result; any other string is ignored.
            myCacheFinishAdapter.setRefreshClickListener(new MyCacheFinishAdapter.RefreshClickListener() {
                @Override
                public void getRefresh(String refresh) {
                    if(refresh.equals("refresh")){
                        onFirstUserVisible();
                    }

                }
            });
        }


    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_cache_finish;
    }

    @Override
    protected void initViewsAndEvents() {

        // 获取用户id
        mUserId = SPUtils.getString(getActivity(), "c");

        rl_my_cache_finish_video.setMyRefreshLayoutListener(this);

        rv_cache_finish.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_cache_finish;
    }

    public static MyCacheFinishFragment newInstance() {
        Bundle args = new Bundle();

        MyCacheFinishFragment fragment = new MyCacheFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh(View view) {
        if(myCacheFinishAdapter != null){
            myCacheFinishAdapter.notifyDataSetChanged();
        }
        rl_my_cache_finish_video.refreshComplete();
    }

    @Override
    public void onLoadMore(View view) {
        rl_my_cache_finish_video.setIsLoadingMoreEnabled(true);
        rl_my_cache_finish_video.setIsOnlyNeedRefresh(true);
    }
}
