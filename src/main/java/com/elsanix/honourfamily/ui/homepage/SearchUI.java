/*
 * Search screen that first shows hot search tags, then replaces them with a mixed list of lives,
 * videos, tutors and notices for the entered keyword. setControlBasis registers EventBus and
 * builds the multi-type adapter and input listeners. prepareData requests the hot tags, which
 * arrive in setSearchHotTag or setEmptySearchHotTag. Submitting text calls
 * SearchPresenter.getSearchList, whose result fills mItems in setSearchResult, and clearing the
 * field brings a tag panel back. Tutor follow events and video-detail events arrive over EventBus
 * and go to TutorPresenter and VideoDetailPresenter.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.beans.homepage.HotSearchTagBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.presenter.common.VideoDetailPresenter;
import com.elsanix.honourfamily.presenter.homepage.SearchPresenter;
import com.elsanix.honourfamily.presenter.homepage.TutorPresenter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.mine.MyPersonMessageUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.utils.typeutils.AttentionTypeUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.autolayout.AutoFlowLayout;
import com.elsanix.honourfamily.views.mutiltype.homepage.HomePageLiveItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.ImageActivityItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.TextActivityItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.TutorItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.VideoItemViewBinder;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索界面的UI
 */
@ContentView(R.layout.activity_search)
public class SearchUI extends BaseUI implements SearchPresenter.SearchView, TutorPresenter.TutorView, VideoDetailPresenter.VideoDetailView {
    @ViewInject(R.id.tv_home_page_serach_cancel)
    TextView tv_home_page_serach_cancel;
    @ViewInject(R.id.fl_home_page_search)
    AutoFlowLayout fl_home_page_search;
    @ViewInject(R.id.rv_search)
    RecyclerView rv_search;
    @ViewInject(R.id.ll_search_hot_tag)
    LinearLayout ll_search_hot_tag;
    @ViewInject(R.id.ll_search_empty_hot_tag)
    LinearLayout ll_search_empty_hot_tag;

    @ViewInject(R.id.et_search_content)
    EditText et_search_content;

    /**
     * Uses mItems as its backing list, so changes to mItems appear after a notify call.
     */
    MultiTypeAdapter mAdapter;
    Items mItems;

    SearchPresenter mSearchPresenter;
    TutorPresenter mTutorPresenter;
    VideoDetailPresenter mVideoDetailPresenter;

    /**
     * Set by setEmptySearchHotTag. It decides which tag panel reappears when the field is cleared.
     */
    boolean mHotTagEmpty;

    @Override
    protected View getLoadingTargetView() {
        return rv_search;
    }

    @Override
    protected void setControlBasis() {
        // Paired with unregister in onDestroy; onMessageEvent and onGetHomePageVideoDetail depend
        // on it.
        EventBus.getDefault().register(this);

        mAdapter = new MultiTypeAdapter();
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        tv_home_page_serach_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchPresenter = new SearchPresenter(this);
        mTutorPresenter = new TutorPresenter(this);
        mVideoDetailPresenter = new VideoDetailPresenter(this);

        // Each result bean class maps to one binder, except NoticeBean, which is given two.
        mAdapter.register(HomePageRecommendBean.LivesBean.class, new HomePageLiveItemViewBinder());
        mAdapter.register(HomePageRecommendBean.VideosBean.class, new VideoItemViewBinder());
        mAdapter.register(HomePageRecommendBean.TutorsBean.class, new TutorItemViewBinder());
        mAdapter.register(HomePageRecommendBean.NoticeBean.class)
                .to(new TextActivityItemViewBinder(), new ImageActivityItemViewBinder())
                .withLinker(new Linker<HomePageRecommendBean.NoticeBean>() {
                    @Override
                    public int index(@NonNull HomePageRecommendBean.NoticeBean bean) {
                        // The Linker returns an index into the binders passed to to(). Type 1
                        // gives 0, the text binder; any other type, such as 2, gives 1, the image
                        // binder.
                        return bean.getType() == 1 ? 0 : 1;
                    }
                });
        mItems = new Items();
        mAdapter.setItems(mItems);
        rv_search.setAdapter(mAdapter);

        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts on the keyboard's search or send action, or on an Enter key
                // event. The null check is there because event can be null when an IME action
                // triggers the call.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    // Blank input, including spaces only, gets a toast and no request.
                    if (TextUtils.isEmpty(et_search_content.getText().toString().trim())) {
                        ToastUtils.showToast("请输入搜索内容");
                    } else {
                        // Both tag panels hide before the request; rv_search is made visible later
                        // in setSearchResult.
                        ll_search_hot_tag.setVisibility(View.GONE);
                        ll_search_empty_hot_tag.setVisibility(View.GONE);

                        String content = et_search_content.getText().toString().trim();
                        mSearchPresenter.getSearchList(content);
                    }

                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs only when the field is fully cleared: hot tags (or the no-hot-tags
                // message) come back and results hide. mItems is kept until the next search clears it.
                if (et_search_content.getText().toString().length() == 0) {
                    if (mHotTagEmpty) {
                        ll_search_empty_hot_tag.setVisibility(View.VISIBLE);
                    } else {
                        ll_search_hot_tag.setVisibility(View.VISIBLE);
                    }
                    rv_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void prepareData() {
        // Only the hot tags load at start; results wait for a search.
        mSearchPresenter.getHotSearchTag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void netWork() {

    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, SearchUI.class);
        context.startActivity(intent);
    }

    /**
     * This screen has no refresh layout, so these view callbacks do nothing.
     */
    @Override
    public void refreshComplete() {

    }

    @Override
    public void loadMoreComplete() {

    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {

    }

    @Override
    public void setSearchHotTag(List<HotSearchTagBean> datas) {
        /*设置搜索页面中的热门搜索标签*/
        for (final HotSearchTagBean data : datas) {
            // Inflated with attachToRoot false so the layout params come from the flow layout,
            // then added explicitly.
            TextView tag = (TextView) LayoutInflater.from(this).inflate(R.layout.item_home_page_search_tag, fl_home_page_search, false);
            tag.setText(data.getTitle());
            fl_home_page_search.addView(tag);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();

                    // Each tag opens a target chosen by targetType from 1 to 5, using its
                    // targetId. Values outside that range match no branch and do nothing. Type 1
                    // goes through FeesTypeUtils instead of opening a screen directly.
                    int targetId = data.getTargetId();
                    int targetType = data.getTargetType();
                    if (targetType == 1) {
                        //直播
                        FeesTypeUtils.handleLiveFeesType(data.getTargetId());
                    } else if (targetType == 2) {
                        //视频
                        VideoDetailUI.toActivity(context, targetId);
                    } else if (targetType == 3) {
                        //导师
                        MyPersonMessageUI.toActivity(context, targetId);
                    } else if (targetType == 4) {
                        //直播预告
                        LiveNoticeDetailUI.toActivity(context, targetId);
                    } else if (targetType == 5) {
                        //活动
                        ActivityDetailUI.toActivity(context, targetId);
                    }
                }
            });
        }
    }

    @Override
    public void setEmptySearchHotTag() {
        // Remembered so that clearing the search field later shows the empty message instead of
        // the tag panel.
        mHotTagEmpty = true;
        ll_search_hot_tag.setVisibility(View.GONE);
        ll_search_empty_hot_tag.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.message_info)).setText("没有热门搜索标签");
    }

    @Override
    public void setSearchResult(HomePageRecommendBean data) {
        // Each search replaces earlier results. Items are added lives first, then videos, tutors
        // and notices, so a result with 2 lives and 1 video shows rows 0 and 1 as lives and row 2
        // as the video.
        mItems.clear();
        rv_search.setVisibility(View.VISIBLE);
        // The isEmpty calls need every list in the result to be non-null.
        if (!data.getLives().isEmpty()) {
            for (HomePageRecommendBean.LivesBean bean : data.getLives()) {
                mItems.add(bean);
            }
        }
        if (!data.getVideos().isEmpty()) {
            for (HomePageRecommendBean.VideosBean bean : data.getVideos()) {
                mItems.add(bean);
            }
        }
        if (!data.getTutors().isEmpty()) {
            for (HomePageRecommendBean.TutorsBean bean : data.getTutors()) {
                mItems.add(bean);
            }
        }
        if (!data.getNotice().isEmpty()) {
            for (HomePageRecommendBean.NoticeBean bean : data.getNotice()) {
                mItems.add(bean);
            }
        }
        // A single full notify runs after all the adds, since the whole list was replaced.
        mAdapter.notifyDataSetChanged();
    }


    /* --------------------- 设置关注或取消关注事件 --------------------*/
    @Override
    public void setAttentionTutorResult(int tutorId, int position) {
        // Follow and unfollow both call AttentionTypeUtils with the list, tutor id, row position
        // and adapter.
        ToastUtils.showToast("关注成功");
        AttentionTypeUtils.setAttentionType(mItems, tutorId, position, mAdapter);
    }

    @Override
    public void setCancelAttentionTutorResult(int tutorId, int position) {
        ToastUtils.showToast("取消关注成功");
        AttentionTypeUtils.setAttentionType(mItems, tutorId, position, mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomePageEvent<HomePageRecommendBean.TutorsBean> event) {
        // Tutor events are handed, together with the tutor presenter, to AttentionTypeUtils.
        AttentionTypeUtils.handleHomePageAttentionEvent(event, mTutorPresenter);
    }
    /* ---------------- 播放视频事件 ------------------*/

    @Subscribe
    public void onGetHomePageVideoDetail(VideoEvent<Integer> event) {
        // With no thread mode given, this subscriber runs on the posting thread. Only the
        // get-video-detail event type triggers a request for the video id carried in the event.
        if (event.getEventType() == VideoEvent.EVENT_TYPE_GET_VIDEO_DETAIL) {
            mVideoDetailPresenter.getVideoDetail(event.getData());
        }
    }

    @Override
    public void setVideoDetailResult(VideoDetailBean data) {
        // The video's fee handling is delegated to FeesTypeUtils, with this screen passed as the
        // context.
        FeesTypeUtils.handleVideoDetailFeesType(SearchUI.this, data);
    }
}
