/*
 * Shows one grid of gifts passed in through newInstance and keeps each gift's selected flag in
 * step with selection events from EventBus. The fragment registers in onCreate and unregisters in
 * onDestroy. A select event first clears every selected gift in this list and then marks the
 * event's gift if this list holds it. An unselect event only clears that gift.
 */
package com.elsanix.honourfamily.ui.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.live.GiftRecyclerViewAdapter;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播页面礼物选择Fragment
 */
public class GiftFragment extends BaseLazyFragment {
    @ViewInject(R.id.rv_live_gift)
    RecyclerView rv_live_gift;

    List<GiftBean> mDatas;
    GiftRecyclerViewAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // This is the list stored by newInstance, and it is shared with the adapter, so flag
        // changes made in onMessageEvent appear after the item notifications.
        mDatas = (List<GiftBean>) getArguments().getSerializable("gift_list");
        // Four gifts per row.
        rv_live_gift.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new GiftRecyclerViewAdapter(mDatas);
        rv_live_gift.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_live_gift;
    }


    public static GiftFragment newInstance(ArrayList<GiftBean> datas) {

        Bundle args = new Bundle();
        args.putSerializable("gift_list", datas);
        GiftFragment fragment = new GiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //接收从发送普通礼物消息回来的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveEvent<GiftBean> event) {
        boolean isSelecte = true;
        if (event.getEventType() == LiveEvent.EVENT_TYPE_SELECTED_GIFT) {

            // This loop runs even when the event's gift belongs to another list, so a select
            // anywhere clears this list's selection.
            for (GiftBean mData : mDatas) {
                if (mData.isSelected()) {
                    mData.setSelected(false);
                    // Redraws the row at the bean's own position with false as payload, so
                    // getPosition must match the bean's index in the adapter.
                    mAdapter.notifyItemChanged(mData.getPosition(), false);
                }
            }
            if (mDatas.contains(event.getData())) {
                isSelecte = true;
            }
        } else if (event.getEventType() == LiveEvent.EVENT_TYPE_UNSELECTED_GIFT) {
            if (mDatas.contains(event.getData())) {
                isSelecte = false;
            }
        }
        // Gifts are matched by GiftBean.equals. The flag is set on the list's own bean, and its
        // row is then redrawn with the new state as payload.
        if (mDatas.contains(event.getData())) {
            mDatas.get(mDatas.indexOf(event.getData())).setSelected(isSelecte);
            mAdapter.notifyItemChanged(event.getData().getPosition(), isSelecte);
        }
    }
}
