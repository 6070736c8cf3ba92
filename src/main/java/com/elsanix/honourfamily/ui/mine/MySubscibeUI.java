/*
 * Lists the signed-in user's subscriptions in a paged RecyclerView and lets the user cancel any
 * row. prepareData reads the login sign, connects a MultiTypeAdapter to the mItems list and
 * requests page 1. GetMySubscibeListP answers through setMySubscibeListView and the two completion
 * methods. A row click from MySubscibeItemViewBinder saves the row position in postion1 and sends
 * an AddAttentionP request; setAddAttentionView then removes the row at that position.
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
import com.elsanix.honourfamily.beans.mine.MySubscibeListBean;
import com.elsanix.honourfamily.presenter.mine.AddAttentionP;
import com.elsanix.honourfamily.presenter.mine.GetMySubscibeListP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.mutiltype.mine.MySubscibeItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的订阅
 */
@ContentView(R.layout.ui_my_subscibe)
public class MySubscibeUI extends BaseUI implements GetMySubscibeListP.getMySubscibeListView, MyRefreshLayoutListener, AddAttentionP.getAddAttentionView {
    private static final String Login_ONLY_SIGN = "c";//唯一标识
    MultiTypeAdapter mAdapter;
    private GetMySubscibeListP mGetMySubscibeListP;
    private MySubscibeItemViewBinder mySubscibeItemViewBinder;
    private AddAttentionP mAddAttentionP;
    private String loginSign;
    /**
     * Position of the most recently clicked row; setAddAttentionView removes the row at this index
     * when the answer arrives.
     */
    private int postion1;
    @ViewInject(R.id.rv_my_subscibe)
    RecyclerView rv_my_subscibe;
    @ViewInject(R.id.rl_my_subscibe)
    MyRefreshLayout rl_my_subscibe;
    /**
     * The same list object backs mAdapter, so every change to it must be followed by a notify call
     * on the adapter.
     */
    Items mItems;
    int mPage = 1;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("我的订阅");
    }

    @Override
    protected void prepareData() {
        loginSign = SPUtils.getString(MySubscibeUI.this, Login_ONLY_SIGN);
        rv_my_subscibe.setLayoutManager(new LinearLayoutManager(MySubscibeUI.this));
        //适配器
        mAdapter = new MultiTypeAdapter();
        //设置数据
        mItems = new Items();
        mAdapter.setItems(mItems);
        mAddAttentionP = new AddAttentionP(MySubscibeUI.this);
        mGetMySubscibeListP = new GetMySubscibeListP(MySubscibeUI.this);
        rl_my_subscibe.setMyRefreshLayoutListener(MySubscibeUI.this);
        mySubscibeItemViewBinder = new MySubscibeItemViewBinder();
        mAdapter.register(MySubscibeListBean.class, mySubscibeItemViewBinder);
        rv_my_subscibe.setAdapter(mAdapter);
        // The third argument is true on the first load and when the list becomes empty, and false
        // for refresh and load more.
        mGetMySubscibeListP.GetMySubscibeList(loginSign, mPage, true);
        mySubscibeItemViewBinder.setMySubscibeClickListener(new MySubscibeItemViewBinder.MySubscibeClickListener() {
            @Override
            public void mySubscibe(String targetId, int postion) {
                postion1 = postion;
                // This is the same presenter call used to follow on the profile page, but with
                // type "2" and action "0".
                mAddAttentionP.getAddAttentionView("2", targetId, "0");
            }
        });
    }

    @Override
    protected void netWork() {

    }


    /**
     * 返回本页面的view
     *
     * @return
     */
    @Override
    protected View getLoadingTargetView() {
        return rv_my_subscibe;
    }

    /**
     * 跳转至此界面
     *
     * @param context
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MySubscibeUI.class);
        context.startActivity(intent);
    }

    /**
     * 获取订阅列表成功
     *
     * @param datas
     */
    @Override
    public void setMySubscibeListView(List<MySubscibeListBean> datas, int pages) {
        // Page 1 replaces the list, and later pages append to it; for example, after two load-more
        // requests the page-3 rows are added after pages 1 and 2.
        if (pages == 1) {
            mItems.clear();
        }
        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新完成
     */
    @Override
    public void refreshComplete() {
        rl_my_subscibe.refreshComplete();
    }

    /**
     * 加载更多完成
     */
    @Override
    public void loadMoreComplete() {
        rl_my_subscibe.loadMoreComplete();
    }

    /**
     * 设置可以继续加载
     *
     * @param isLoadingMoreEnabled
     */
    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_my_subscibe.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    /**
     * 刷新
     *
     * @param view
     */
    @Override
    public void onRefresh(View view) {
        mPage = 1;
        mGetMySubscibeListP.GetMySubscibeList(loginSign, mPage, false);
    }

    /**
     * 加载更多
     *
     * @param view
     */
    @Override
    public void onLoadMore(View view) {
        mPage += 1;
        mGetMySubscibeListP.GetMySubscibeList(loginSign, mPage, false);
    }

    /**
     * 取消订阅成功
     *
     * @param result
     */
    @Override
    public void setAddAttentionView(String result) {
        ToastUtils.showToast("取消订阅");
        // When the last row goes, the list is requested again from page 1 instead of animating a
        // removal.
        if (mItems.size() == 1) {
            // Removing the only row leaves the list empty, so it is requested again from page 1
            // instead of notifying a single removal.
            mItems.remove(postion1);
            mPage = 1;
            mGetMySubscibeListP.GetMySubscibeList(loginSign, mPage, true);
        } else {
            mItems.remove(postion1);
            mAdapter.notifyItemRemoved(postion1);
            // Rebinds the rows from index 0 for a count of size minus position. For example, with
            // 5 rows and the row at 1 removed, 4 rows remain and rows 0 to 2 are rebound.
            mAdapter.notifyItemRangeChanged(0, mItems.size() - postion1);
        }
    }
}
