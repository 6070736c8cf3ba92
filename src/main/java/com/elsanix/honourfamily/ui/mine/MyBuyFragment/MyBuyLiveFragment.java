/*
 * Lists MyBuyLiveBean entries fetched page by page through GetMyBuyVideoP, with pull-to-refresh
 * and load-more on a MyRefreshLayout. initViewsAndEvents reads the stored string c, creates the
 * presenter, and wires the refresh layout and a MultiType adapter. Page 1 is requested the first
 * time the fragment becomes visible, and refresh and load-more move mPage before requesting again.
 * The presenter answers through setMyBuyliveView, which fills the shared Items list, and through
 * the completion callbacks that stop the layout's indicators.
 */
package com.elsanix.honourfamily.ui.mine.MyBuyFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyBuyLiveBean;
import com.elsanix.honourfamily.beans.mine.MyBuyVideoBean;
import com.elsanix.honourfamily.presenter.mine.GetMyBuyVideoP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.mutiltype.mine.MyBuyLiveItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MyBuyLiveFragment extends BaseLazyFragment implements GetMyBuyVideoP.getMyBuyVideoView ,MyRefreshLayoutListener {

    /**
     * Preference key under which initViewsAndEvents looks up the string stored in c; that value
     * goes unchanged into every presenter request.
     */
    private static final String Login_ONLY_SIGN = "c";
    private String c;



    @Override
    protected void onUserInvisible() {


    }

    @Override
    protected void onUserVisible() {

    }
    @Override
    protected void onFirstUserVisible() {
        // Loads page 1 once, on first visibility; only this call passes true as the third
        // argument, while refresh and load-more pass false. The presenter is created in
        // initViewsAndEvents, so this call relies on that having run first.
        mGetMyBuyVideoP.GetMyBuylive(c,mPage,true);

    }
    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // The RecyclerView is handed to the base class as the loading target view.
        return rv_buy_live;
    }
    @ViewInject(R.id.rl_buy_my_live)
    MyRefreshLayout rl_buy_my_live;
    @ViewInject(R.id.rv_buy_live)
    RecyclerView rv_buy_live;

    /**
     * Page of the latest request: it starts at 1, onRefresh resets it to 1, and onLoadMore adds
     * one, so two load-mores after the first load request pages 2 and then 3.
     */
    int mPage = 1;

    MultiTypeAdapter mAdapter;
    Items mItems;

    private GetMyBuyVideoP mGetMyBuyVideoP;



    @Override
    protected void initViewsAndEvents() {
        c = SPUtils.getString(getContext(), Login_ONLY_SIGN);
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();
        mGetMyBuyVideoP = new GetMyBuyVideoP(this);
        rl_buy_my_live.setMyRefreshLayoutListener(this);
        mAdapter.register(MyBuyLiveBean.class, new MyBuyLiveItemViewBinder());
        // The adapter keeps this same Items instance, so setMyBuyliveView can change mItems in
        // place and then only needs to notify the adapter.
        mAdapter.setItems(mItems);
        rv_buy_live.setLayoutManager(new LinearLayoutManager(mContext));
        rv_buy_live.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_buy_live;
    }
    /**
     * Creates the fragment with an empty arguments bundle; this class reads nothing from it.
     */
    public static MyBuyLiveFragment newInstance() {

        Bundle args = new Bundle();

        MyBuyLiveFragment fragment = new MyBuyLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMyBuyVideoView(List<MyBuyVideoBean> datas, int page) {

    }

    @Override
    public void setMyBuyliveView(List<MyBuyLiveBean> datas, int page) {
        // Page 1 means a first load or a refresh, so earlier rows are dropped; any other page is
        // appended after the rows already shown.
        if(page==1) {
            mItems.clear();
        }
        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete() {
        rl_buy_my_live.refreshComplete();

    }

    @Override
    public void loadMoreComplete() {
        rl_buy_my_live.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        // Lets the presenter switch the refresh layout's load-more on or off.
        rl_buy_my_live.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    @Override
    public void onRefresh(View view) {
        mPage=1;
        mGetMyBuyVideoP.GetMyBuylive(c,mPage,false);
    }

    @Override
    public void onLoadMore(View view) {
        // The page advances before the request is sent, so the reply reaches setMyBuyliveView with
        // a page above 1 and is appended.
        mPage++;
        mGetMyBuyVideoP.GetMyBuylive(c,mPage,false);

    }
}
