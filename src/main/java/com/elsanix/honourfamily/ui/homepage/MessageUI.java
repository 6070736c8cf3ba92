/*
 * Lists messages page by page on top of BaseListUI, which supplies mAdapter, mItems, mPage and
 * handlePageData. setControlBasis registers EventBus, wires the RecyclerView and posts a sticky
 * update event. prepareData then loads the first page, and refresh or load-more reload whatever
 * page the base class has set. A DeleteMessageEvent is passed to the presenter, and the
 * deleteMessage callback removes the matching item locally.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.MessageBean;
import com.elsanix.honourfamily.presenter.homepage.MessagePresenter;
import com.elsanix.honourfamily.ui.base.BaseListUI;
import com.elsanix.honourfamily.utils.eventbus.BaseEvent;
import com.elsanix.honourfamily.utils.eventbus.DeleteMessageEvent;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;
import com.elsanix.honourfamily.views.mutiltype.homepage.MessageItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表UI
 */

@ContentView(R.layout.activity_message)
public class MessageUI extends BaseListUI implements MessagePresenter.MessageView, MyRefreshLayoutListener {

    @ViewInject(R.id.rl_message)
    MyRefreshLayout rl_message;
    @ViewInject(R.id.rv_message)
    RecyclerView rv_message;

    MessagePresenter mMessagePresenter;

    @Override
    protected View getLoadingTargetView() {
        return rv_message;
    }

    @Override
    protected MyRefreshLayout getMyRefreshLayout() {
        return rl_message;
    }

    @Override
    protected void setControlBasis() {
        super.setControlBasis();

        //注册EventBus
        EventBus.getDefault().register(this);

        setTitle("消息");

        rv_message.setLayoutManager(new LinearLayoutManager(this));
        mMessagePresenter = new MessagePresenter(this);

        // mAdapter comes from BaseListUI; its item binders are registered through
        // initItemViewBinderMap.
        rv_message.setAdapter(mAdapter);
        //发送消息类型、数据为空的粘性事件
        BaseEvent<MessageBean> event = new HomePageEvent<MessageBean>()
                .setEventType(HomePageEvent.EVENT_TYPE_UPDATE_MESSAGE_STAUS)
                .setData(null);
        // Posted after register, so this screen's own onUpdateMessageStatus receives it at once
        // and skips it because the data is null. The sticky copy stays in EventBus for later
        // sticky subscribers.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    protected void prepareData() {
        // The first load passes true, while refresh and load-more pass false; the flag is the only
        // difference between the calls.
        mMessagePresenter.getMessageList(mPage, true);
    }

    @Override
    protected void back() {
        finish();
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MessageUI.class);
        context.startActivity(intent);
    }

    @Override
    public void setMessageData(int page, List<MessageBean> datas) {
        // Paging of the received list is left to handlePageData in the base class.
        handlePageData(page, datas);
    }

    @Override
    public void deleteMessage(int messageId) {
        //刷新适配器
        deleteMessageByMessageId(messageId);
        // The whole list is redrawn because the removed position is not tracked.
        mAdapter.notifyDataSetChanged();
    }

    /* ------------------------ 下拉刷新 -----------------------*/
    @Override
    public void onRefresh(View view) {
        // super runs first, so mPage holds the base class's value before the request is made.
        super.onRefresh(view);
        mMessagePresenter.getMessageList(mPage, false);
    }

    @Override
    public void onLoadMore(View view) {
        super.onLoadMore(view);
        mMessagePresenter.getMessageList(mPage, false);
    }

    /* ------------------------ 多类型适配器注册 -----------------------*/
    @Override
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> itemViewBinderArrayMap) {
        // MessageBean is the only item type this list renders.
        itemViewBinderArrayMap.put(MessageBean.class, new MessageItemViewBinder());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in setControlBasis.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteMessageEvent event) {
        // Deletion goes to the presenter first; the local list changes only in deleteMessage.
        mMessagePresenter.deleteMessage(event.getMessageId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageStatus(HomePageEvent<MessageBean> event) {
        // The null check filters out the sticky event this screen posts itself. Real updates carry
        // a MessageBean whose msgId goes to the presenter.
        if (event.getEventType() == HomePageEvent.EVENT_TYPE_UPDATE_MESSAGE_STAUS && event.getData() != null) {
            mMessagePresenter.updateMessage(event.getData().getMsgId());
        }
    }

    private void deleteMessageByMessageId(int messageId) {
        // Removes the first MessageBean with the given id. Other item types are skipped, and an id
        // that is not found leaves the list untouched.
        for (Object item : mItems) {
            if (item instanceof MessageBean) {
                if (((MessageBean) item).getMsgId() == messageId) {
                    mItems.remove(item);
                    // Leaving the loop right after remove keeps the for-each from stepping on
                    // through a list it has just changed.
                    break;
                }
            }
        }
        // An emptied list shows the empty-view text instead of a blank list.
        if (mItems.size() == 0) {
            showEmptyView("暂无消息~");
        }
    }

}
