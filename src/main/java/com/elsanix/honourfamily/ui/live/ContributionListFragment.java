/*
 * Shows one page of a contribution ranking and loads it lazily. The first time the page becomes
 * visible it reads its type, live id and auid arguments, builds the presenter and requests the
 * list. Pages come back through setContributionListData and are passed to handlePageData. Refresh
 * and load-more let the base class run first and then request page mPage. The base class is given
 * the refresh layout and a binder map that draws ContributionBean rows.
 */
package com.elsanix.honourfamily.ui.live;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.ContributionBean;
import com.elsanix.honourfamily.presenter.live.ContributionListPresenter;
import com.elsanix.honourfamily.ui.base.BaseListFragment;
import com.elsanix.honourfamily.views.mutiltype.live.ContributionItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 本场榜、周榜、总榜
 *
 */
public class ContributionListFragment extends BaseListFragment implements ContributionListPresenter.ContributionListView, MyRefreshLayoutListener {

    @ViewInject(R.id.rl_contribution_list)
    MyRefreshLayout rl_contribution_list;
    @ViewInject(R.id.rv_contribution_list)
    RecyclerView rv_contribution_list;


    /**
     * Ranking kind taken from newInstance; ContributionListUI passes 1, 2 or 3.
     */
    int mType;
    int mLiveId;
    int mAuid;

    List<ContributionBean> mDatas;
    ContributionListPresenter mContributionListPresenter;

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Arguments are read here and not at creation, so the presenter and these fields exist
        // only after the fragment has first been shown.
        mType = getArguments().getInt("type");
        mLiveId = getArguments().getInt("live_id");
        mAuid = getArguments().getInt("auid");
        mContributionListPresenter = new ContributionListPresenter(this);
        // The live id is sent as a string. The true flag marks this first load, while refresh and
        // load-more pass false.
        mContributionListPresenter.getContributionList(mPage, mType, String.valueOf(mLiveId), mAuid, true);
    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_contribution_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // The base setup runs first, and mAdapter is then attached to the list.
        super.initViewsAndEvents();
        rv_contribution_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_contribution_list.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_contribution_list;
    }

    public static ContributionListFragment newInstance(int type, int liveId, int auid) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("live_id", liveId);
        args.putInt("auid", auid);
        ContributionListFragment fragment = new ContributionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setContributionListData(List<ContributionBean> datas, int page) {
        handlePageData(page, datas);

    }

    @Override
    public void onRefresh(View view) {
        // The base handler runs before the request, so mPage is read only after the base class has
        // handled the refresh.
        super.onRefresh(view);
        mContributionListPresenter.getContributionList(mPage, mType, String.valueOf(mLiveId), mAuid,false);
    }

    @Override
    public void onLoadMore(View view) {
        super.onLoadMore(view);
        mContributionListPresenter.getContributionList(mPage, mType, String.valueOf(mLiveId), mAuid,false);
    }

    @Override
    protected MyRefreshLayout getMyRefreshLayout() {
        return rl_contribution_list;
    }

    @Override
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> arrayMap) {
        // Each ContributionBean row is drawn by ContributionItemViewBinder, the only binder
        // registered here.
        arrayMap.put(ContributionBean.class,new ContributionItemViewBinder());
    }
}
