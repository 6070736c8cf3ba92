/*
 * Lists the accounts that follow the signed-in user, paged with pull-to-refresh, and lets each row
 * follow back. The setup mirrors the follow list: c comes from stored login data, both presenters
 * are created, and MyFansItemViewBinder renders the shared mItems. onResume reloads page 1 with
 * FANS_TYPE and sets the follow listener. A follow click stores its row in postion1. On success
 * that row is only redrawn, not removed, by notifyItemChanged with a payload.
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
import com.elsanix.honourfamily.beans.mine.MyFollowsBean;
import com.elsanix.honourfamily.presenter.mine.AddAttentionP;
import com.elsanix.honourfamily.presenter.mine.GetMyFollowsP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.mutiltype.mine.MyFansItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的粉丝界面
 */
@ContentView(R.layout.ui_my_fans)
public class MyFansUI extends BaseUI implements GetMyFollowsP.getMyFollowsView, MyRefreshLayoutListener,
        AddAttentionP.getAddAttentionView {
    @ViewInject(R.id.rl_my_fans)
    MyRefreshLayout rl_my_fans;
    @ViewInject(R.id.rv_my_fans)
    RecyclerView rv_my_fans;
    private static final String Login_ONLY_SIGN = "c";//登录的唯一标记
    private static final String USER_INFO_TYPE_ONE = "1";
    /**
     * List type sent to getMyFollows for this screen, in place of the "1" the follow list uses.
     */
    private static final String FANS_TYPE = "2";//粉丝的type为2
    private String c;
    private GetMyFollowsP myFollowsP;
    private AddAttentionP mAddAttentionP;
    private MyFansItemViewBinder myFansItemViewBinder;
    /**
     * Page to request: reset to 1 on resume and on refresh, and raised by one on each load-more.
     */
    int mPage = 1;
    MultiTypeAdapter mAdapter;
    Items mItems;
    /**
     * Row index of the last follow click, read back by setAddAttentionView. A later click
     * overwrites it before an earlier reply arrives.
     */
    private int postion1;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("我的粉丝");
        c = SPUtils.getString(this, Login_ONLY_SIGN);
        myFollowsP = new GetMyFollowsP(this);
        mAddAttentionP = new AddAttentionP(this);
        rl_my_fans.setMyRefreshLayoutListener(this);
        rv_my_fans.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();
        mAdapter.setItems(mItems);
        myFansItemViewBinder = new MyFansItemViewBinder();
        mAdapter.register(MyFollowsBean.class, myFansItemViewBinder);
        rv_my_fans.setAdapter(mAdapter);
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage = 1;
        // The last argument is true here and false on refresh and load-more.
        myFollowsP.getMyFollows(c, mPage, FANS_TYPE, true);
        myFansItemViewBinder.setAddAttentionClickListener(new MyFansItemViewBinder.AddAttentionClickListener() {
            @Override
            public void onAddAttention(String Uid, int postion) {
                postion1 = postion;
                //粉丝界面状态是关注，所以status=1
                mAddAttentionP.getAddAttentionView(USER_INFO_TYPE_ONE, Uid, "1");
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return rv_my_fans;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MyFansUI.class);
        context.startActivity(intent);
    }

    @Override
    public void setMyFollowsView(List<MyFollowsBean> datas, int page) {
        // Page 1 replaces the list and later pages append. For example, page 2 with 10 items after
        // a 10-item page 1 leaves 20 rows.
        if (page == 1) {
            mItems.clear();
        }
        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete() {
        rl_my_fans.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_my_fans.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_my_fans.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        myFollowsP.getMyFollows(c, mPage, FANS_TYPE, false);
    }

    @Override
    public void onLoadMore(View view) {
        // Raised before the request, so it asks for the page after the last one loaded.
        mPage++;
        myFollowsP.getMyFollows(c, mPage, FANS_TYPE, false);
    }

    @Override
    public void setAddAttentionView(String result) {
        ToastUtils.showToast("关注成功");
        // The payload 1 lets the binder refresh that one row in place, and the row count stays the
        // same.
        mAdapter.notifyItemChanged(postion1, 1);
    }
}
