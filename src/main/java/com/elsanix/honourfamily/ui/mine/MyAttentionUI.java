/*
 * Shows the accounts the signed-in user follows in a paged, pull-to-refresh list and lets each row
 * cancel its follow. setControlBasis reads the stored login sign into c, creates both presenters
 * and binds a MultiTypeAdapter to the shared mItems list. onResume then reloads page 1 and
 * attaches the row click listener. Page results arrive in setMyFollowsView, which replaces the
 * list on page 1 and appends otherwise, while mPage tracks which page to ask for. A cancel click
 * records its row index in postion1 so that setAddAttentionView can remove that row once the
 * request succeeds.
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
import com.elsanix.honourfamily.views.mutiltype.mine.MyAttentionItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的关注界面
 */
@ContentView(R.layout.ui_my_attention)
public class MyAttentionUI extends BaseUI implements GetMyFollowsP.getMyFollowsView, MyRefreshLayoutListener,
        AddAttentionP.getAddAttentionView {
    @ViewInject(R.id.rl_my_attention)
    MyRefreshLayout rl_my_attention;
    @ViewInject(R.id.rv_my_attention)
    RecyclerView rv_my_attention;

    /**
     * Key under which SPUtils stores the login sign; its value is read into c and sent with every
     * list request.
     */
    private static final String Login_ONLY_SIGN = "c";//登录的唯一标记
    /**
     * Sent as the list type to getMyFollows and as the first argument of the follow request.
     */
    private static final String USER_INFO_TYPE_ONE = "1";
    private String c;
    private GetMyFollowsP myFollowsP;
    private AddAttentionP mAddAttentionP;
    private MyAttentionItemViewBinder myAttentionItemViewBinder;
    /**
     * Page to request: reset to 1 on resume and on refresh, and raised by one on each load-more.
     */
    int mPage = 1;
    MultiTypeAdapter mAdapter;
    Items mItems;
    /**
     * Index of the row whose cancel button was pressed last, read back in setAddAttentionView.
     * Only one index is kept, so a second click made before the first reply arrives overwrites it.
     */
    private int postion1;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("我的关注");
        c = SPUtils.getString(this, Login_ONLY_SIGN);
        myFollowsP = new GetMyFollowsP(this);
        mAddAttentionP = new AddAttentionP(this);
        rl_my_attention.setMyRefreshLayoutListener(this);
        rv_my_attention.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();
        mAdapter.setItems(mItems);
        myAttentionItemViewBinder = new MyAttentionItemViewBinder();
        mAdapter.register(MyFollowsBean.class, myAttentionItemViewBinder);
        rv_my_attention.setAdapter(mAdapter);
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage = 1;
        // The last argument is true here and when reloading after the final row is removed, but
        // false in onRefresh and onLoadMore.
        myFollowsP.getMyFollows(c, mPage, USER_INFO_TYPE_ONE, true);
        // The listener is set on each resume; setControlBasis must already have created the
        // binder.
        myAttentionItemViewBinder.setCancleAttentionClickListener(new MyAttentionItemViewBinder.CancleAttentionClickListener() {
            @Override
            public void onAddAttention(String Uid, int postion) {
                postion1 = postion;
                //取消关注是 status=0
                mAddAttentionP.getAddAttentionView(USER_INFO_TYPE_ONE, Uid, "0");
            }
        });
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_my_attention;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MyAttentionUI.class);
        context.startActivity(intent);
    }

    @Override
    public void setMyFollowsView(List<MyFollowsBean> datas, int page) {
        // Page 1 is a fresh load, so old rows are dropped first. For example, a refresh that
        // returns 10 items leaves exactly 10 rows, while page 2 with 10 items grows the list from
        // 10 to 20.
        if (page == 1) {
            mItems.clear();
        }
        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete() {
        rl_my_attention.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_my_attention.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_my_attention.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        myFollowsP.getMyFollows(c, mPage, USER_INFO_TYPE_ONE, false);
    }

    @Override
    public void onLoadMore(View view) {
        // The page number is raised before the request, so the request asks for the page after the
        // last one loaded.
        mPage++;
        myFollowsP.getMyFollows(c, mPage, USER_INFO_TYPE_ONE, false);
    }

    @Override
    public void setAddAttentionView(String result) {
        ToastUtils.showToast("取消关注成功");
        // When the removed row was the only one, the list is fetched again with the current mPage
        // instead of animating the removal.
        if (mItems.size() == 1) {
            mItems.remove(postion1);
            myFollowsP.getMyFollows(c, mPage, USER_INFO_TYPE_ONE, true);
        } else {
            mItems.remove(postion1);
            mAdapter.notifyItemRemoved(postion1);
            // After removing index p, every row from p to the end moves up by one. For example,
            // removing index 2 from 5 rows leaves 4 and rebinds the rows now at indexes 2 and 3
            // with their new positions.
            mAdapter.notifyItemRangeChanged(postion1, mItems.size()-postion1);
        }
    }
}
