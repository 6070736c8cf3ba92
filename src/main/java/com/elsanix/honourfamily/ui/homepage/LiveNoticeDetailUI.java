/*
 * Shows a live-stream preview for one activity and lets the viewer share it or join the stream.
 * The activity id comes from a deep link or from toActivity. EventBus is registered in
 * setControlBasis and released in onDestroy, and prepareData creates both presenters before asking
 * ActivityDetailPresenter for the detail. When the detail arrives, setActivityDetailResult fills
 * the views, builds the share dialog and wires the click listeners. Joining either calls addLive,
 * which leads to setAddLiveResult, or fetches the live detail, which leads to setLiveDetailResult
 * and possibly onBuyLiveSuccess.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.ActivityDetailBean;
import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.beans.live.StartLiveBean;
import com.elsanix.honourfamily.presenter.common.LiveDetailPresenter;
import com.elsanix.honourfamily.presenter.homepage.ActivityDetailPresenter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.live.LiveUI;
import com.elsanix.honourfamily.utils.TimeUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.ActivityStatusUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.dialogfragment.ShareDialogFragment;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播预告详情页面UI
 */
@ContentView(R.layout.activity_live_notice_detail)
public class LiveNoticeDetailUI extends BaseUI implements ActivityDetailPresenter.ActivityDetailView, OnCheckListener, LiveDetailPresenter.LiveDetailView {
    @ViewInject(R.id.iv_right)
    ImageView iv_right;
    @ViewInject(R.id.rl_right)
    RelativeLayout rl_right;
    @ViewInject(R.id.iv_live_notice_detail_cover)
    ImageView iv_live_notice_detail_cover;
    @ViewInject(R.id.tv_live_notice_detail_title)
    TextView tv_live_notice_detail_title;
    @ViewInject(R.id.tv_live_notice_detail_begin_time)
    TextView tv_live_notice_detail_begin_time;
    @ViewInject(R.id.tv_live_notice_detail_summary)
    TextView tv_live_notice_detail_summary;
    @ViewInject(R.id.tv_activity_detail_join_live)
    TextView tv_activity_detail_join_live;

    ActivityDetailPresenter mActivityDetailPresenter;
    LiveDetailPresenter mLiveDetailPresenter;

    /**
     * Zero until setControlBasis replaces it. The extra path falls back to -1 when the activity_id
     * extra is missing.
     */
    int mActivityId = 0;
    /**
     * Set only by setActivityDetailResult. The join Runnable reads it later, and that Runnable is
     * created in the same method, so the bean is filled before any join tap can run.
     */
    ActivityDetailBean mActivityDetailBean;
    /**
     * Stays null until the detail arrives. The share listener is attached in the same method, so a
     * tap cannot reach onAllChekSuccess while it is null.
     */
    ShareDialogFragment mShareDialogFragment;

    /**
     * 活动检查点击监听
     */
    CheckClickListener mCheckClickListener = new CheckClickListener(this);

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void setControlBasis() {
        Intent intent = getIntent();
        // A VIEW intent is a deep link, and the id is parsed from its activityId query parameter:
        // a URI ending in ?activityId=42 gives 42. Other launches, such as toActivity, carry the
        // id as the int extra activity_id.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            String queryParameter = data.getQueryParameter("activityId");
            mActivityId = Integer.valueOf(queryParameter);
        } else {
            mActivityId = getIntent().getIntExtra("activity_id", -1);
        }

        // Registered here and unregistered in onDestroy, so onBuyLiveSuccess receives LiveEvent
        // posts only while this screen exists.
        EventBus.getDefault().register(this);


        setTitle("直播预告");
        // The right-hand title button shows the share icon but has no listener until
        // setActivityDetailResult attaches one.
        iv_right.setImageResource(R.drawable.share);
        rl_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void prepareData() {
        // Both presenters exist before the request is made, because the detail callback and the
        // join Runnable call into them.
        mActivityDetailPresenter = new ActivityDetailPresenter(this);
        mLiveDetailPresenter = new LiveDetailPresenter(this);

        mActivityDetailPresenter.getActivityDetail(mActivityId);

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

    public static void toActivity(Context context, int activityId) {
        Intent intent = new Intent(context, LiveNoticeDetailUI.class);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }

    @Override
    public void setActivityDetailResult(ActivityDetailBean data) {
        mActivityDetailBean = data;

        // Listeners are attached only once data exists, so mShareDialogFragment and
        // mActivityDetailBean are set before any click is handled.
        iv_right.setOnClickListener(mCheckClickListener);
        tv_activity_detail_join_live.setOnClickListener(mCheckClickListener);
        rl_right.setOnClickListener(mCheckClickListener);

        // The share content is taken straight from the loaded detail: title, summary, share URL,
        // and the cover as the icon.
        mShareDialogFragment = ShareDialogFragment.newInstance(new ShareDialogFragment.ShareBean()
                .setShareTitle(data.getTitle())
                .setShareDesc(data.getSummary())
                .setShareUrl(data.getShareUrl())
                .setShareIcon(data.getCover())
                .setType(-1)
                .setTargetId(0));

        ImageLoaderUtils.getInstance().loadImage(iv_live_notice_detail_cover, data.getCover());
        tv_live_notice_detail_title.setText(data.getTitle());
        // The begin time is reformatted through TimeUtils before display.
        tv_live_notice_detail_begin_time.setText(TimeUtils.YYYYMMDDHHMMSS2YYYYMMDDHHMM(data.getBeginTime()));
        tv_live_notice_detail_summary.setText(data.getSummary());

        // The join button's behaviour is delegated to ActivityStatusUtils. It receives the
        // activity status, whether the detail's uid as a string equals
        // MyApplication.getInstance().getC(), and a Runnable to run on join.
        ActivityStatusUtils.bindOnLineActivityOnClickListener(tv_activity_detail_join_live, data.getStatus(), String.valueOf(data.getUid()).equals(MyApplication.getInstance().getC()), new Runnable() {
            @Override
            public void run() {
                // The same uid comparison picks the path. A match calls addLive with the
                // activity's id, title, cover and topics, ending in setAddLiveResult. Otherwise
                // the live detail is fetched by liveId and handled in setLiveDetailResult.
                if (mActivityDetailBean.getUid() == Integer.valueOf(MyApplication.getInstance().getC())) {
                    mActivityDetailPresenter.addLive(mActivityId, mActivityDetailBean.getTitle(), mActivityDetailBean.getCover(), mActivityDetailBean.getTopics());
                } else {
                    mLiveDetailPresenter.getLiveDetail(mActivityDetailBean.getLiveId());
                }
            }
        });
    }

    @Override
    public void setActivityDetailLoadFailure() {
        // Without a loaded detail there is nothing to show, so the screen closes.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the UMShareAPI share flow started from the share dialog receives its
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /* ----------------------- 页面点击事件处理 ---------------------------*/

    @Override
    public void onAllChekSuccess(View v) {
        // Only the rl_right id opens the share dialog; other ids match no case.
        switch (v.getId()) {
            case R.id.rl_right:
                mShareDialogFragment.show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void setAddLiveResult(StartLiveBean data) {
        // Opens the push screen with the new live id and push URL, then finishes this preview so
        // back does not return to it.
        LiveUI.toPushActivity(LiveNoticeDetailUI.this, data.getLiveId(), data.getPushUrl());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyLiveSuccess(LiveEvent<LiveDetailBean> event) {
        // Only events of type 23134 open the live player with the event's LiveDetailBean; other
        // LiveEvent posts are ignored.
        if (event.getEventType() == 23134) {
            LiveUI.toLiveActivity(getActivity(), event.getData());
        }
    }

    @Override
    public void setLiveDetailResult(LiveDetailBean data) {
        // Hands this screen, its fragment manager and the live detail to FeesTypeUtils, which
        // decides what happens next.
        FeesTypeUtils.handleLiveDetailFeesType(this, getSupportFragmentManager(), data);
    }
}
