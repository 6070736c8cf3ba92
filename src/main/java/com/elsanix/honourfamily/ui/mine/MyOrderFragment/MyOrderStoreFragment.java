/*
 * Lists the user's store orders in a paged, pull-to-refresh list. initViewsAndEvents must run
 * first: it reads the login value c, creates the presenter and attaches a MultiTypeAdapter over
 * mItems. GetMyOrderListP loads pages and reports through setMyOrderListView and the three
 * refresh-layout callbacks. Page 1 is requested on first show and again every time the tab becomes
 * visible.
 */
package com.elsanix.honourfamily.ui.mine.MyOrderFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetMyOrderListBean;
import com.elsanix.honourfamily.presenter.mine.GetMyOrderListP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.mutiltype.mine.MyOrderStoreItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MyOrderStoreFragment extends BaseLazyFragment implements GetMyOrderListP.getMyOrderListView, MyRefreshLayoutListener {
    @ViewInject(R.id.rv_order_store)
    RecyclerView rv_order_store;
    @ViewInject(R.id.rl_my_order_store)
    MyRefreshLayout rl_my_order_store;

    // 与登录有关的唯一标识符
    private static final String Login_ONLY_SIGN = "c";
    private String c;
    private GetMyOrderListP myOrderListP;
    /**
     * Renders mItems in place; the list is assigned only in initViewsAndEvents and is otherwise
     * just cleared and refilled.
     */
    MultiTypeAdapter mAdapter;
    Items mItems;

    int mPage = 1;

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
        // Reloads page 1 each time the tab is shown again. mPage is reset here, so a later
        // load-more continues from page 2.
        mPage = 1;
        // Passes true like the first load, whereas refresh and load-more pass false.
        myOrderListP.getMyOrderList(c, 1, true);
    }

    @Override
    protected void onFirstUserVisible() {
        // mPage is already 1 here from its initializer, so the literal page number matches it.
        myOrderListP.getMyOrderList(c, 1, true);
    }

    @Override
    protected void onFirstUserInVisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return rv_order_store;
    }

    @Override
    protected void initViewsAndEvents() {
        c = SPUtils.getString(getContext(), Login_ONLY_SIGN);
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();

        myOrderListP = new GetMyOrderListP(this);
        rl_my_order_store.setMyRefreshLayoutListener(this);


        // Each GetMyOrderListBean row is drawn by this binder, which must be registered before
        // rows are bound.
        mAdapter.register(GetMyOrderListBean.class, new MyOrderStoreItemViewBinder());
        //setItems需要加
        mAdapter.setItems(mItems);
        rv_order_store.setLayoutManager(new LinearLayoutManager(mContext));
        rv_order_store.setAdapter(mAdapter);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_order_store;
    }

    public static MyOrderStoreFragment newInstance() {
        Bundle args = new Bundle();
        MyOrderStoreFragment fragment = new MyOrderStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMyOrderListView(List<GetMyOrderListBean> datas, int page) {
        // Page 1 replaces the rows and later pages append, so after pages 1 and 2 of 10 rows each
        // the list holds 20.
        if (page == 1) {
            mItems.clear();
        }

        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete() {
        rl_my_order_store.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_my_order_store.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_my_order_store.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        myOrderListP.getMyOrderList(c, mPage, false);
    }

    @Override
    public void onLoadMore(View view) {
        // Raised before the request, so after the first page a single load-more asks for page 2.
        mPage++;
        myOrderListP.getMyOrderList(c, mPage, false);
    }
}
