/*
 * Lists store products in a RecyclerView with pull-to-refresh and load-more paging. prepareData
 * wires a MultiTypeAdapter to the shared mItems list and creates the presenter. onResume and
 * onRefresh request page 1 and onLoadMore requests the next page. setOrderProductListView copies
 * the caller's VIP value onto each product, then clears mItems for page 1 or appends to it for
 * later pages. The presenter drives the refresh layout through refreshComplete, loadMoreComplete
 * and setIsLoadingMoreEnabled.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyOrderProductListBean;
import com.elsanix.honourfamily.presenter.mine.GetOrderProductListP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.mutiltype.mine.ShoppingStoreItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 商城
 *
 */

@ContentView(R.layout.ui_my_shopping_store)
public class ShoppingStoreUI extends BaseUI implements MyRefreshLayoutListener, GetOrderProductListP.getOrderProductListView {
    /**
     * Intent extra key: toActivity writes the VIP value as a string under it and prepareData reads
     * it back.
     */
    private static final String USER_INFO_ISVIP = "vip";
    private static final String Login_ONLY_SIGN = "c";
    @ViewInject(R.id.rv_my_shopping_store)
    RecyclerView rv_my_shopping_store;
    @ViewInject(R.id.rl_shop_store_list)
    MyRefreshLayout rl_shop_store_list;
    private String c;
    private GetOrderProductListP mGetOrderProductListP;
    /**
     * String form of the int given to toActivity, e.g. 1 becomes "1". It is null if the screen was
     * started without that extra.
     */
    private String isVip;
    /**
     * The same instance is handed to the adapter, so it is cleared and appended in place and
     * followed by notifyDataSetChanged. Replacing it with a new list would leave the adapter on
     * the old one.
     */
    Items mItems;
    MultiTypeAdapter mAdapter;
    int mPage = 1;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("荣币商城");
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected void prepareData() {
        rv_my_shopping_store.setLayoutManager(new LinearLayoutManager(this));
        isVip = getIntent().getStringExtra(USER_INFO_ISVIP);
        mItems = new Items();
        mAdapter = new MultiTypeAdapter();
        rl_shop_store_list.setMyRefreshLayoutListener(this);
        mGetOrderProductListP = new GetOrderProductListP(this);
        c = SPUtils.getString(this, Login_ONLY_SIGN);

        // The binder is registered before the items and the adapter are attached, so
        // MyOrderProductListBean items can be bound from the first layout.
        mAdapter.register(MyOrderProductListBean.class, new ShoppingStoreItemViewBinder());
        mAdapter.setItems(mItems);
        rv_my_shopping_store.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1, so returning from another screen replaces the list.
        mPage = 1;
        mGetOrderProductListP.GetOrderProductList(c, mPage, true);
    }

    @Override
    protected View getLoadingTargetView() {
        return rv_my_shopping_store;
    }


    public static void toActivity(Context context, int vip) {
        Intent intent = new Intent(context, ShoppingStoreUI.class);
        intent.putExtra(USER_INFO_ISVIP, String.valueOf(vip));
        context.startActivity(intent);
    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        mGetOrderProductListP.GetOrderProductList(c, mPage, false);
    }

    @Override
    public void onLoadMore(View view) {
        mPage++;
        mGetOrderProductListP.GetOrderProductList(c, mPage, false);
    }

    @Override
    public void setOrderProductListView(List<MyOrderProductListBean> datas, int page) {
        for (int i = 0; i < datas.size(); i++) {
            // Every product in the batch carries the screen's VIP value before it reaches the
            // adapter.
            datas.get(i).setVip(isVip);
        }
        // Page 1 replaces the list, and later pages follow it, e.g. page 2's items are appended
        // after page 1's.
        if (page == 1) {
            mItems.clear();
        }
        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete() {
        rl_shop_store_list.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_shop_store_list.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_shop_store_list.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }
}
