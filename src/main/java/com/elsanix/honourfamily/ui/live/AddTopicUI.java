/*
 * Lets the user pick at most two topics from a paged, searchable two-column grid and hands the
 * picks back to the caller. toActivity starts the page for a result and passes the topics already
 * chosen, which become mAlreadySelectedTopic. Each page from the presenter is marked against that
 * list as it arrives. Taps on a topic reach onMessageEvent through EventBus, which toggles the
 * topic and adds it to the list or removes it. The post button returns the edited list with
 * RESULT_OK, while any other click just closes the page.
 */
package com.elsanix.honourfamily.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.live.AddTopicRecyclerViewAdapter;
import com.elsanix.honourfamily.beans.live.LiveTopicBean;
import com.elsanix.honourfamily.presenter.live.LiveTopicPresenter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加话题页面
 */
@ContentView(R.layout.activity_add_notice)
public class AddTopicUI extends BaseUI implements LiveTopicPresenter.LiveTopicView, MyRefreshLayoutListener, View.OnClickListener, TextView.OnEditorActionListener {
    @ViewInject(R.id.et_live_add_topic)
    EditText et_live_add_topic;
    @ViewInject(R.id.tv_live_add_topic_serach_cancel)
    TextView tv_live_add_topic_serach_cancel;
    @ViewInject(R.id.tv_live_add_topic_post)
    TextView tv_live_add_topic_post;
    @ViewInject(R.id.rv_live_add_topic)
    RecyclerView rv_live_add_topic;
    @ViewInject(R.id.rl_live_add_topic)
    MyRefreshLayout rl_live_add_topic;


    /**
     * Backing list shared with mAdapter; it is cleared for page 1 and appended to for later pages.
     */
    List<LiveTopicBean> mDatas;
    AddTopicRecyclerViewAdapter mAdapter;
    LiveTopicPresenter mLiveTopicPresenter;
    int mPage = 1;

    /**
     * Topics chosen so far. The list is read from the intent, edited in place by onMessageEvent,
     * and is the same list the post button sends back.
     */
    ArrayList<LiveTopicBean> mAlreadySelectedTopic;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        // Registered here and unregistered in onDestroy, so topic events are only received while
        // this page exists.
        EventBus.getDefault().register(this);
        mAlreadySelectedTopic = (ArrayList<LiveTopicBean>) getIntent().getSerializableExtra("already_selected_topic_beans");
        mDatas = new ArrayList<>();
        mLiveTopicPresenter = new LiveTopicPresenter(this);
        mAdapter = new AddTopicRecyclerViewAdapter(mDatas);
        rl_live_add_topic.setMyRefreshLayoutListener(this);
        tv_live_add_topic_serach_cancel.setOnClickListener(this);
        tv_live_add_topic_post.setOnClickListener(this);
        et_live_add_topic.setOnEditorActionListener(this);
        rv_live_add_topic.setLayoutManager(new GridLayoutManager(this, 2));
        rv_live_add_topic.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void prepareData() {
        // Loads page 1 with no keyword. The true flag is also used for a new search, while refresh
        // and load-more pass false.
        mLiveTopicPresenter.getLiveTopic("", mPage, true);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_live_add_topic;
    }

    @Override
    public void refreshComplete() {
        rl_live_add_topic.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_live_add_topic.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_live_add_topic.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    @Override
    public void setLiveTopicList(List<LiveTopicBean> datas, int page) {

        if (page == 1) {
            mDatas.clear();
        }
        //初始化话题是否选中的状态
        for (LiveTopicBean data : datas) {
            // contains relies on LiveTopicBean.equals, so a fresh bean from the server shows as
            // selected when it equals one the caller passed in.
            if (mAlreadySelectedTopic.contains(data)) {
                data.setSelcted(true);
            }
        }
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh(View view) {
        mPage = 1;
        // Refresh always asks for page 1 with an empty keyword, the same request prepareData
        // sends.
        mLiveTopicPresenter.getLiveTopic("", mPage, false);
    }

    @Override
    public void onLoadMore(View view) {
        mPage++;
        mLiveTopicPresenter.getLiveTopic("", mPage, false);
    }

    @Override
    public void onClick(View v) {
        // Only the post button returns a result. The cancel button falls through to finish, so the
        // caller gets no RESULT_OK.
        if (v.getId() == R.id.tv_live_add_topic_post) {
            //发布
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("already_selected_topic_beans", mAlreadySelectedTopic);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveTopicBean topicBean) {
        for (LiveTopicBean data : mDatas) {
            // The match uses equals, so the posted bean does not have to be the same object as the
            // one in mDatas.
            if (data.equals(topicBean)) {
                if (!data.isSelcted()) {
                    //没有被选中
                    if (mAlreadySelectedTopic.size()>=2){
                        ToastUtils.showToast("最多只能添加2个话题.");
                        break;
                    }
                }
                // The list edit below follows the flipped flag: a topic that is now selected is
                // added, and one that is now unselected is removed by equals.
                data.setSelcted(!data.isSelcted());
                mAdapter.notifyDataSetChanged();
                if (data.isSelcted()) {
                    //没有被选中,现在选中了，就需要添加进去
                    mAlreadySelectedTopic.add(data);
                } else {
                    //已经被选中的，现在不选中了，需要在集合中移除
                    mAlreadySelectedTopic.remove(data);
                }
            }
        }
    }

    /**
     * Starts the picker for a result. The list passed in becomes mAlreadySelectedTopic and, after
     * posting, comes back under the same extra key with this requestCode.
     */
    public static void toActivity(Activity context, ArrayList<LiveTopicBean> alreadySelectedTopicBeans, int requestCode) {
        Intent intent = new Intent(context, AddTopicUI.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("already_selected_topic_beans", alreadySelectedTopicBeans);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isEnted = false;
        // Handles the keyboard search or send action, or an Enter key event. Any other action
        // returns false, so the editor handles it as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_SEND) {
            String search = et_live_add_topic.getText().toString().trim();
            // Blank or whitespace-only input is not searched, and returning false leaves the
            // default editor handling in place.
            if (TextUtils.isEmpty(search)) {
                ToastUtils.showToast("请输入搜索内容.");
            } else {
                String key = et_live_add_topic.getText().toString().trim();
                // A search starts again from page 1, so setLiveTopicList replaces the grid with
                // the results.
                mPage = 1;
                mLiveTopicPresenter.getLiveTopic(key, mPage, true);
                isEnted = true;
            }
        }
        return isEnted;
    }
}
