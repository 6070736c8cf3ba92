/*
 * Shows the live streams of one type inside the live pager, loading pages from LivePresenter into
 * the list that BaseListFragment manages. The type number arrives in the arguments, is read as a
 * string in initViewsAndEvents, and is sent with each request along with the base class's mPage.
 * The first load runs on first visibility, while pull-to-refresh and load-more arrive through
 * MyRefreshLayoutListener; results come back through setLiveList. While visible, the page also
 * listens on EventBus for a sticky event that removes a deleted live from its list.
 */
package com.elsanix.honourfamily.ui.live;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.LiveBean;
import com.elsanix.honourfamily.presenter.live.LivePresenter;
import com.elsanix.honourfamily.ui.base.BaseListFragment;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.views.mutiltype.live.LiveItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveTypeFragment extends BaseListFragment implements LivePresenter.LiveView,MyRefreshLayoutListener {
    @ViewInject(R.id.rv_live)
    RecyclerView rv_live;
    @ViewInject(R.id.rl_live)
    MyRefreshLayout rl_live;
    LivePresenter mLivePresenter;
    String mType;
    private static final String INTENT_KEY_LIVE_LIST_TYPE = "intent_key_live_list_type";


    @Override
    protected void onUserInvisible() {
        // EventBus registration follows visibility, so only the page on screen receives events;
        // the isRegistered checks keep repeated calls harmless, since EventBus rejects registering
        // the same subscriber twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onFirstUserInVisible() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is created only here, so onRefresh and onLoadMore depend on first
        // visibility having run.
        mLivePresenter = new LivePresenter(this);
        // The first request passes true; later requests from refresh and load-more pass false.
        mLivePresenter.getLiveList(mType, mPage, true);
    }

    @Override
    protected View getLoadingTargetView() {
        return rv_live;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Read from the arguments set by newInstance, so newInstance(3) gives mType "3".
        mType = String.valueOf(getArguments().getInt(INTENT_KEY_LIVE_LIST_TYPE));
        rv_live.setLayoutManager(new LinearLayoutManager(mContext));
        rv_live.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_live_type;
    }

    public static LiveTypeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(INTENT_KEY_LIVE_LIST_TYPE, type);
        LiveTypeFragment fragment = new LiveTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setLiveList(List<LiveBean> resultList, int totalPage) {
        // Hands the page and the total page count to the base class, which updates the list and
        // paging.
        handlePageData(totalPage, resultList);
    }

    @Override
    public void onRefresh(View v) {
        // The base class handles the gesture first, then the current mPage is requested.
        super.onRefresh(v);
        mLivePresenter.getLiveList(mType, mPage, false);
    }

    @Override
    public void onLoadMore(View v) {
        super.onLoadMore(v);
        mLivePresenter.getLiveList(mType, mPage, false);
    }

    @Override
    protected com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout getMyRefreshLayout() {
        return rl_live;
    }

    @Override
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> itemViewBinderMap) {
        // LiveBean is the only registered item type, which is why removeLive casts every item to
        // LiveBean.
        itemViewBinderMap.put(LiveBean.class, new LiveItemViewBinder());
    }

    /**
     * Sticky, so a removal posted while this page was unregistered is delivered when it next
     * registers. The page that receives it clears it from EventBus whether or not its list held
     * that live, so later registrations do not get it again.
     */
    @Subscribe(sticky = true)
    public void removeLive(LiveEvent<Integer> event) {
        // event type for a deleted live
        if (event.getEventType() == LiveEvent.EVENT_TYPE_REMOVE_LIVE) {
            EventBus.getDefault().removeStickyEvent(event);
            int removePosition = -1;
            // Removes only the first item whose live id matches and notifies just that position,
            // e.g. a match at index 2 removes item 2 and animates that row away; with no match the
            // list is left untouched.
            for (int i = 0; i < mItems.size(); i++) {
                LiveBean liveBean = (LiveBean) mItems.get(i);
                if (liveBean.getLiveId() == event.getData()) {
                    mItems.remove(i);
                    removePosition = i;
                    break;
                }
            }
            if (removePosition != -1) {
                mAdapter.notifyItemRemoved(removePosition);
            }
        }
    }
}
