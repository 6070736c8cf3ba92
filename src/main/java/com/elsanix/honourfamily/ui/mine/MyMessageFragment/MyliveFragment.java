/*
 * Shows one user's live sessions in a paged, pull-to-refresh list and lets each one be deleted or
 * paid for. initViewsAndEvents must run first. It reads the stored login value c and the uid
 * argument, and it creates both presenters that the visibility and refresh callbacks then use.
 * Each request asks GetMyUserInfoP for a page, identified by uid when one was passed and by c
 * otherwise, and the result arrives in setMyUserInfoView. Deletion goes through DeleteLiveP, whose
 * success callback reloads page 1, and a LiveEvent from EventBus can open the live screen.
 */
package com.elsanix.honourfamily.ui.mine.MyMessageFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyUserInfoLiveAdapter;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.beans.mine.PayForLiveBean;
import com.elsanix.honourfamily.presenter.mine.DeleteLiveP;
import com.elsanix.honourfamily.presenter.mine.GetMyUserInfoP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.ui.live.LiveUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both presenters and as the refresh layout's listener, so network results
 * and swipe gestures all come back into this one object.
 */
public class MyliveFragment extends BaseLazyFragment implements GetMyUserInfoP.getMyUserInfoView, MyRefreshLayoutListener, DeleteLiveP.deleteLiveView {

    @ViewInject(R.id.rv_live_fragment)
    RecyclerView rv_live_fragment;
    @ViewInject(R.id.rl_my_live_fragment)
    MyRefreshLayout rl_my_live_fragment;
    @ViewInject(R.id.ll_my_not_data)
    LinearLayout ll_my_not_data;

    // 与登录有关的唯一标识符
    private static final String Login_ONLY_SIGN = "c";
    private static final String USER_INFO_UID = "uid";
    private static final String USER_INFO_TYPE = "1";
    /**
     * Number of the first page; setMyUserInfoView compares the returned page against it to choose
     * between rebuilding the list and appending to it.
     */
    private static final int USER_INFO_ONE = 1;

    private String c;
    private String uid;
    private GetMyUserInfoP myUserInfoP;
    private MyUserInfoLiveAdapter myUserInfoLiveAdapter;
    private DeleteLiveP deleteLiveP;
    private PayDialogFragment mPayDialogFragment;

    /**
     * Next page to request. Refresh and a successful deletion set it to 1, and each load-more
     * raises it before asking, so after page 1 and two load-mores it is 3.
     */
    int mPage = 1;

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering LiveEvent to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load asks for page 1, and mPage is already 1 from its initializer, so the next
        // load-more asks for page 2.
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(c, "", USER_INFO_ONE, USER_INFO_TYPE);
        } else {
            myUserInfoP.getMyUserInfoView(uid,"", USER_INFO_ONE, USER_INFO_TYPE);
        }
    }

    @Override
    protected void onFirstUserInVisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return rv_live_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        //获取c
        c = SPUtils.getString(getContext(), Login_ONLY_SIGN);

        // Needs the arguments set by newInstance; for a fragment built without a Bundle,
        // getArguments() returns null.
        uid=getArguments().getString(USER_INFO_UID);

        myUserInfoP = new GetMyUserInfoP(this);
        deleteLiveP = new DeleteLiveP(this);
        rv_live_fragment.setLayoutManager(new LinearLayoutManager(mContext));
        rl_my_live_fragment.setMyRefreshLayoutListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_live;
    }

    public static MyliveFragment newInstance(String uid) {
        Bundle args = new Bundle();
        MyliveFragment fragment = new MyliveFragment();
        args.putString(USER_INFO_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMyUserInfoView(GetUserInfoBean datas, int page) {
        // Page 1 with data builds a fresh adapter and delete listener, and later pages append to
        // it, or build it when no earlier page returned rows. An empty page 1
        // clears the list and shows the no-data view; an empty later page changes nothing.
        if (datas.getUserLive().size() != 0) {

            // Appending needs an existing adapter, so a later page that arrives when none exists
            // falls through and builds one, just as page 1 does.
            if (page != USER_INFO_ONE && myUserInfoLiveAdapter != null) {
                rl_my_live_fragment.loadMoreComplete();
                myUserInfoLiveAdapter.addAll(datas.getUserLive());
            } else {
                rl_my_live_fragment.refreshComplete();
                ll_my_not_data.setVisibility(View.GONE);
                myUserInfoLiveAdapter = new MyUserInfoLiveAdapter(getContext(), datas.getUserLive());
                rv_live_fragment.setAdapter(myUserInfoLiveAdapter);
                //button事件
                myUserInfoLiveAdapter.setDeleteLiveClickListener(new MyUserInfoLiveAdapter.MyDeleteLiveClickListener() {
                    @Override
                    public void myDeleteLive(String price,String LiveId,int status) {
                        //price为"1"时直接删除，否则弹出支付框
                        if(price.equals("1")){
                            deleteLiveP.deleteLive(c, LiveId);
                        }else{
                            //跳转请求权限Dialog
                            PayForLiveBean payForLiveBean=new PayForLiveBean();
                            payForLiveBean.setPrice(price);
                            // Integer.parseInt throws NumberFormatException if LiveId is not a
                            // decimal integer.
                            payForLiveBean.setLiveId(Integer.parseInt(LiveId));
                            payForLiveBean.setStatus(status);

                            // Each paid delete builds a new dialog and replaces the one held from
                            // an earlier click.
                            mPayDialogFragment=PayDialogFragment.newInstance(payForLiveBean);
                            mPayDialogFragment.show(getFragmentManager());
                        }
                    }
                });

            }
        } else {
            // Only the first page can empty the list; an empty later page leaves the shown rows in
            // place while mPage stays advanced.
            if (page == 1) {
                rv_live_fragment.setAdapter(null);
                ll_my_not_data.setVisibility(View.VISIBLE);
            }
        }

        //传入了uid时把每条直播的isMe设为"2"
        if (datas.getUserLive().size() != 0 && !TextUtils.isEmpty(uid)) {
            for (int i = 0; i < datas.getUserLive().size(); i++) {
                datas.getUserLive().get(i).setIsMe("2");
            }
        }

        // Both indicators are stopped on every response, including empty ones, so neither spinner
        // is left running.
        rl_my_live_fragment.refreshComplete();
        rl_my_live_fragment.loadMoreComplete();
    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(c,"", mPage, USER_INFO_TYPE);
        } else {
            myUserInfoP.getMyUserInfoView(uid,"", mPage, USER_INFO_TYPE);
        }
    }

    @Override
    public void onLoadMore(View view) {
        mPage++;
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(c, "",mPage, USER_INFO_TYPE);
        } else {
            myUserInfoP.getMyUserInfoView(uid, "",mPage, USER_INFO_TYPE);
        }
    }

    /**
     * 删除成功后刷新
     */
    @Override
    public void setdeleteLiveView(String result) {
        ToastUtils.showToast("删除成功");

        // Reloads from page 1 so the list is rebuilt.
        mPage = 1;
        if (uid == null) {
            myUserInfoP.getMyUserInfoView(c, "",mPage, USER_INFO_TYPE);
        } else {
            myUserInfoP.getMyUserInfoView(uid, "",mPage, USER_INFO_TYPE);
        }
    }

    //跳转到直播
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveEvent<PayForLiveBean> event) {
        // Only events of this type open the live screen, using the live id and status carried in
        // the PayForLiveBean.
        if (event.getEventType() == 23134) {
            LiveUI.toLiveActivity(getActivity(), event.getData().getLiveId(), event.getData().getStatus());
        }
    }
}
