/*
 * Shows the locally stored watch history and lets the user clear it or pay to download an entry.
 * prepareData reloads the whole list from WatchHistoryDBUtils and rebuilds the adapter. It runs on
 * resume, on pull-to-refresh, after clearing, after an adapter "refreshdata" callback and after a
 * payment event. The screen registers with EventBus in setControlBasis and unregisters in
 * onDestroy, and getPaySuccess marks the paid video in the database before reloading. The
 * title-bar button asks for confirmation and then deletes all history.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.WatchRecordAdapter;
import com.elsanix.honourfamily.beans.mine.WatchDownLoadBean;
import com.elsanix.honourfamily.beans.mine.WatchHistoryBean;
import com.elsanix.honourfamily.pop.WatchRecordClearDialog;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:观看记录
 */

@ContentView(R.layout.ui_watch_record)
public class WatchRecordUI extends BaseUI implements View.OnClickListener, MyRefreshLayoutListener {

    @ViewInject(R.id.iv_right_title)
    TextView iv_right_title;
    @ViewInject(R.id.rv_watch_record)
    RecyclerView rv_watch_record;
    @ViewInject(R.id.rl_my_watch_record)
    MyRefreshLayout rl_my_watch_record;
    @ViewInject(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @ViewInject(R.id.rl_right_title)
    RelativeLayout rl_right_title;
    private WatchRecordAdapter mWatchRecordAdapter;
    private static final String Login_ONLY_SIGN = "c";
    private String c;
    /**
     * Fresh list from the database on each prepareData. It is reversed in place and shared by the
     * adapter and the clear action.
     */
    private List<WatchHistoryBean> allHistory;
    /**
     * Rebuilt from downLoadBean on every prepareData that finds history.
     */
    public PayDialogFragment mPayDialogFragment;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("观看记录");
        c = SPUtils.getString(this, Login_ONLY_SIGN);
        rl_right_title.setVisibility(View.VISIBLE);
        iv_right_title.setText("清空");

        // getPaySuccess only receives events between this registration and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        rl_my_watch_record.setMyRefreshLayoutListener(this);
        rv_watch_record.setLayoutManager(new LinearLayoutManager(this));
        rl_right_title.setOnClickListener(this);

    }

    @Override
    protected void prepareData() {

        allHistory = WatchHistoryDBUtils.getAllHistory();

        WatchDownLoadBean  downLoadBean = new WatchDownLoadBean();
        // The whole history is loaded at once, so load-more is switched off and onLoadMore does
        // nothing.
        rl_my_watch_record.setIsLoadingMoreEnabled(false);
        if (allHistory != null && allHistory.size() != 0) {
            // Each pass overwrites the same bean, so it ends with the last stored entry's id and
            // price. For example, stored A, B, C gives C's values, which after the reverse is the
            // top row.
            for (int i = 0; i < allHistory.size(); i++) {
                downLoadBean.setVideoId(allHistory.get(i).getVideoId());
                downLoadBean.setPrice(allHistory.get(i).getPrice());
            }
            ll_no_data.setVisibility(View.GONE);
            rl_right_title.setVisibility(View.VISIBLE);
            // Reverses the stored order, so the last stored entry appears at the top.
            Collections.reverse(allHistory);
            // Both branches end the refresh animation, because prepareData also serves onRefresh.
            rl_my_watch_record.refreshComplete();
            mWatchRecordAdapter = new WatchRecordAdapter(this, allHistory);
            rv_watch_record.setAdapter(mWatchRecordAdapter);
            mPayDialogFragment = PayDialogFragment.newInstance(downLoadBean);

            mWatchRecordAdapter.setRefreshClickListener(new WatchRecordAdapter.RefreshClickListener() {
                @Override
                public void getRefresh(String refresh) {
                    // The adapter reports by string: "refreshdata" reloads, and "dwonload" shows
                    // the pay dialog. The isAdded check keeps a second tap from showing it twice.
                    if (refresh.equals("refreshdata"))
                        prepareData();
                    if (refresh.equals("dwonload")) {
                        if (!mPayDialogFragment.isAdded()) {

                            mPayDialogFragment.show(getSupportFragmentManager());
                        }

                    }
                }
            });

        } else {
            ToastUtils.showToast("没有观看记录");
            ll_no_data.setVisibility(View.VISIBLE);
            rl_right_title.setVisibility(View.GONE);
            rl_my_watch_record.refreshComplete();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaySuccess(VideoEvent<WatchDownLoadBean> event) {
        // Only events of type 23135 are handled; all others are ignored.
        if (event.getEventType() == 23135) {
            int videoId = event.getData().getVideoId();
            // Updates the stored record for this video with c and 1, then reloads so the row
            // reflects it.
            WatchHistoryDBUtils.updateHistory(videoId, c, 1);
            prepareData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also asks the application to drop its entry stored under "WatchRecordUI".
        MyApplication.getInstance().destoryActivity("WatchRecordUI");
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        prepareData();
    }

    @Override
    protected View getLoadingTargetView() {
        return rv_watch_record;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, WatchRecordUI.class);

        context.startActivity(intent);
    }

    /**
     * Only rl_right_title gets this listener, so any click here means "clear history".
     */
    @Override
    public void onClick(View v) {
        WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(
                getActivity());
        builder.setTitle("确认清空观看历史？");

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Deletes the stored rows, empties the shared list and notifies the
                        // adapter. prepareData then finds nothing and shows the no-data view.
                        WatchHistoryDBUtils.deleteAll();
                        allHistory.clear();
                        mWatchRecordAdapter.notifyDataSetChanged();
                        prepareData();
                        dialog.dismiss();
                    }
                });
        builder.creates().show();
    }

    @Override
    public void onRefresh(View view) {
        prepareData();
    }

    @Override
    public void onLoadMore(View view) {

    }
}
