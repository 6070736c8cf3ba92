/*
 * Lists MyBuyVideoBean entries fetched page by page through GetMyBuyVideoP, with pull-to-refresh
 * and load-more on a MyRefreshLayout. initViewsAndEvents reads the stored string c, creates the
 * presenter and registers this fragment as the layout's listener. Page 1 is requested the first
 * time the fragment becomes visible. Replies arrive in setMyBuyVideoView, which keeps the
 * accumulated rows in mDatas and installs a fresh MyBuyVideoAdapter over them, while the
 * completion callbacks stop the layout's refresh and load-more indicators.
 */
package com.elsanix.honourfamily.ui.mine.MyBuyFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyBuyVideoAdapter;
import com.elsanix.honourfamily.beans.mine.MyBuyLiveBean;
import com.elsanix.honourfamily.beans.mine.MyBuyVideoBean;
import com.elsanix.honourfamily.presenter.mine.GetMyBuyVideoP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

public class MyBuyVideoFragment extends BaseLazyFragment implements GetMyBuyVideoP.getMyBuyVideoView,MyRefreshLayoutListener {

    /**
     * Key for the string read into c in initViewsAndEvents; every GetMyBuyVideo call sends that
     * value along with the page.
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
        // First-visibility load of page 1 with the flag set to true; refresh and load-more pass
        // false. This depends on initViewsAndEvents having already created the presenter.
        mGetMyBuyVideoP.GetMyBuyVideo(c,mPage,true);

    }
    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // The RecyclerView is handed to the base class as the loading target view.
        return rv_buy_video;
    }

    @ViewInject(R.id.rl_buy_my_video)
    MyRefreshLayout rl_buy_my_video;
    @ViewInject(R.id.rv_buy_video)
    RecyclerView rv_buy_video;

    private GetMyBuyVideoP mGetMyBuyVideoP;


    /**
     * Starts at 1, returns to 1 on refresh and grows by one per load-more, so a refresh followed
     * by one load-more requests page 2.
     */
    int mPage = 1;

    /**
     * Holds every row received since the last page-1 reply; each new adapter is built over this
     * list.
     */
    private List<MyBuyVideoBean> mDatas = new ArrayList<>();

    @Override
    protected void initViewsAndEvents() {
        c = SPUtils.getString(getContext(), Login_ONLY_SIGN);
        mGetMyBuyVideoP = new GetMyBuyVideoP(this);
        rl_buy_my_video.setMyRefreshLayoutListener(this);

        // Only the layout manager is set here; no adapter is attached until the first
        // setMyBuyVideoView reply.
        rv_buy_video.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_buy_video;
    }
    public static MyBuyVideoFragment newInstance() {

        Bundle args = new Bundle();

        MyBuyVideoFragment fragment = new MyBuyVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMyBuyVideoView(List<MyBuyVideoBean> datas, int page) {
        // The first page replaces the list and later pages are appended; a new adapter over the
        // whole list is swapped in.
        if (page == 1) {
            mDatas.clear();
        }
        // A null page leaves the current rows as they are. A page-1 reply has already cleared them
        // above, so a null first page shows an empty list.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Because the adapter is rebuilt on every reply, no notify call is needed; the list shows
        // mDatas as it stands after this update.
        MyBuyVideoAdapter myBuyVideoAdapter = new MyBuyVideoAdapter(getContext(),mDatas);
        rv_buy_video.setAdapter(myBuyVideoAdapter);
    }

    @Override
    public void setMyBuyliveView(List<MyBuyLiveBean> datas, int page) {

    }

    @Override
    public void refreshComplete() {
            rl_buy_my_video.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_buy_my_video.loadMoreComplete();

    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_buy_my_video.setIsLoadingMoreEnabled(isLoadingMoreEnabled);

    }

    @Override
    public void onRefresh(View view) {
        // Resetting to 1 makes the reply clear mDatas before adding, so refreshed rows replace the
        // old ones instead of duplicating them.
        mPage=1;
        mGetMyBuyVideoP.GetMyBuyVideo(c,mPage,false);
    }

    @Override
    public void onLoadMore(View view) {
        // The page is incremented before the request, so the reply carries a page above 1 and its
        // rows are appended to mDatas.
        mPage++;
        mGetMyBuyVideoP.GetMyBuyVideo(c,mPage,false);
    }
}
