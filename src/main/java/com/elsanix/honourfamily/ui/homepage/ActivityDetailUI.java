/*
 * Shows one offline activity's details, loaded through ActivityDetailPresenter, and runs its apply
 * button and pay dialog. setControlBasis registers with EventBus and reads the activity id from
 * the "activity_id" extra. prepareData creates the presenter and requests the id held in
 * mActivityId. The presenter answers through setActivityDetailResult, which fills the views,
 * builds the PayDialogFragment and binds the apply button, or through
 * setActivityDetailLoadFailure, which closes the screen. A type-3 HomePageEvent marks the cached
 * bean as bought, rebinds the button, raises the shown sign-up count and posts a sticky type-6
 * event carrying the id.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.ActivityDetailBean;
import com.elsanix.honourfamily.beans.live.StartLiveBean;
import com.elsanix.honourfamily.presenter.homepage.ActivityDetailPresenter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.TimeUtils;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.ActivityStatusUtils;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 线下活动详情
 */
@ContentView(R.layout.activity_activity_detail)
public class ActivityDetailUI extends BaseUI implements ActivityDetailPresenter.ActivityDetailView {

    @ViewInject(R.id.iv_activity_detail_cover)
    ImageView iv_activity_detail_cover;
    @ViewInject(R.id.tv_activity_detail_title)
    TextView tv_activity_detail_title;
    @ViewInject(R.id.tv_activity_detail_begin_date)
    TextView tv_activity_detail_begin_date;
    @ViewInject(R.id.tv_activity_detail_address)
    TextView tv_activity_detail_address;
    @ViewInject(R.id.tv_activity_detail_join_number)
    TextView tv_activity_detail_join_number;
    @ViewInject(R.id.tv_activity_detail_summary)
    TextView tv_activity_detail_summary;
    @ViewInject(R.id.tv_activity_detail_apply)
    TextView tv_activity_detail_apply;

    ActivityDetailPresenter mActivityDetailPresenter;
    /**
     * Set to -1 when the extra is missing, and left at its default 0 when the intent carries a
     * data URI, because the extra is then never read.
     */
    int mActivityId;
    /**
     * Null until the first detail result, which is also the only place the button's Runnable that
     * shows it is created.
     */
    PayDialogFragment mPayDialogFragment;
    /**
     * Cached detail that the purchase event updates in place before the button is rebound.
     */
    ActivityDetailBean mActivityDetailBean;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        // Registering at setup lets a purchase event posted while the pay dialog is open reach
        // onActivityBuySuccess; onDestroy undoes it.
        EventBus.getDefault().register(this);
        Uri uri = getIntent().getData();
        // The extra is read only when the intent has no data URI.
        if (uri == null) {
            mActivityId = getIntent().getIntExtra("activity_id", -1);
        }
        setTitle("活动");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void prepareData() {
        mActivityDetailPresenter = new ActivityDetailPresenter(this);
        mActivityDetailPresenter.getActivityDetail(mActivityId);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null gives the base class no loading target view on this screen.
        return null;
    }

    /**
     * Puts the id under the same "activity_id" key that setControlBasis reads.
     */
    public static void toActivity(Context context, int activityId) {
        Intent intent = new Intent(context, ActivityDetailUI.class);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }

    @Override
    public void setActivityDetailResult(ActivityDetailBean data) {
        mActivityDetailBean = data;
        // The dialog is built from the fetched bean before the views are filled, so the Runnable
        // below always has a dialog to show.
        mPayDialogFragment = PayDialogFragment.newInstance(mActivityDetailBean);
        ImageLoaderUtils.getInstance().loadImage(iv_activity_detail_cover, mActivityDetailBean.getCover());
        tv_activity_detail_title.setText(mActivityDetailBean.getTitle());
        tv_activity_detail_begin_date.setText(TimeUtils.YYYYMMDDHHMMSS2YYYYMMDDHHMM(mActivityDetailBean.getBeginTime()));
        tv_activity_detail_address.setText(mActivityDetailBean.getAddress());
        tv_activity_detail_join_number.setText(String.valueOf(mActivityDetailBean.getSignupNum()));
        tv_activity_detail_summary.setText(mActivityDetailBean.getSummary());
        // ActivityStatusUtils picks the button's behaviour from status, isBuy and isFull; the
        // Runnable passed in shows the pay dialog.
        ActivityStatusUtils.bindOffLineActivityOnClickListener(tv_activity_detail_apply, mActivityDetailBean.getStatus(), mActivityDetailBean.getIsBuy(), mActivityDetailBean.getIsFull(), new Runnable() {
            @Override
            public void run() {
                mPayDialogFragment.show(getSupportFragmentManager());
            }

        });
    }

    @Override
    public void setAddLiveResult(StartLiveBean data) {

    }

    @Override
    public void setActivityDetailLoadFailure() {
        // A failed load closes the screen instead of showing empty fields.
        finish();
    }

    /**
     * MAIN mode keeps the view updates below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityBuySuccess(HomePageEvent<ActivityDetailBean> event) {
        // 3: activity bought successfully
        if (event.getEventType() == 3) {
            // Both flags are set before the rebind so that ActivityStatusUtils sees the bought
            // state.
            mActivityDetailBean.setIsBuy(1);
            mActivityDetailBean.setStatus(1);
            ActivityStatusUtils.bindOffLineActivityOnClickListener(tv_activity_detail_apply, mActivityDetailBean.getStatus(), mActivityDetailBean.getIsBuy(), mActivityDetailBean.getIsFull(), new Runnable() {
                @Override
                public void run() {
                    mPayDialogFragment.show(getSupportFragmentManager());
                }

            });
            // Adds one only to the displayed value and never stores it in the bean: with signupNum
            // 10 the screen shows 11, and a second type-3 event still shows 11.
            tv_activity_detail_join_number.setText(String.valueOf(mActivityDetailBean.getSignupNum() + 1));
            // 6: activity list needs a refresh
            EventBus.getDefault().postSticky(new HomePageEvent<Integer>().setEventType(6).setData(mActivityId));
        }
    }

}
