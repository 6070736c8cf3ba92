/*
 * Shows the logged-in user's cached-video entries from the watch-history database in a
 * RecyclerView and runs their downloads. onFirstUserVisible loads the rows whose status flag is
 * false and builds a fresh MyCacheAlreadyAdapter. The download callbacks call it again, so
 * adapter-level state such as mDownloadImplList starts over, while the fragment-level queue
 * mDownloadList, the counter vipUserDownloadNum and mDownloadStates carry on. A row starts on bind
 * or on tap through videoIsDownloadList, which starts it at once or queues it according to the VIP
 * concurrency limit. OnDownloadImpl writes progress, finish and failure to the bean and the
 * database, and on finish starts the next queued video.
 */
package com.elsanix.honourfamily.ui.mine.MyCacheFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyCacheVideoBean;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.NetUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.dowloadfile.db.ThreadDAOImpl;
import com.elsanix.honourfamily.utils.dowloadfile.dowload.DownloadManager;
import com.elsanix.honourfamily.utils.dowloadfile.dowload.OnDownload;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.autolayout.AutoSwipeLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *  已缓存视频fragment
 */
public class MyCacheAlreadyFragment extends BaseLazyFragment implements MyRefreshLayoutListener {
    //正在下载
    public static final int DOWNLOADING = 1;
    //暂停下载
    public static final int PAUSE_DOWNLOAD = 2;

    /**
     * Log tag used by download() and OnDownloadImpl.
     */
    private String tag = "MyCacheAlreadyAdapter";

    /**
     * Toast text shown by videoIsDownloadList when a VIP user already has 3 counted downloads and
     * the video is queued instead.
     */
    public static final String IS_VIP = "您是VIP用户，只能同时缓存3个视频，请等待！";
    /**
     * Toast text shown when a non-VIP user already has 1 counted download and the video is queued
     * instead.
     */
    public static final String NO_VIP = "您不是VIP用户，只能同时缓存1个视频，请等待！如需同时缓存3个，请升级成会员";

    /**
     * Pull-to-refresh container. onRefresh only rebinds the rows and ends the refresh; it does not
     * query the database again.
     */
    @ViewInject(R.id.rl_my_cache_already_video)
    MyRefreshLayout rl_my_cache_already_video;

    @ViewInject(R.id.rv_cache_already)
    RecyclerView rv_cache_already;

    /**
     * Empty-state view, shown when the database query returns null or no rows.
     */
    @ViewInject(R.id.ll_no_data)
    LinearLayout ll_no_data;

    /**
     * Replaced on every onFirstUserVisible call and left as it was when the list is empty, so the
     * lifecycle and refresh callers check it for null before notifying.
     */
    private MyCacheAlreadyAdapter myCacheAlreadyAdapter;

    /**
     * Count of downloads treated as running, compared with the limits 1 (non-VIP) and 3 (VIP) in
     * videoIsDownloadList. Pause and finish lower it by one. videoIsDownload raises it only when
     * the callback's bean id differs from the id being started.
     */
    private int vipUserDownloadNum = 0;
    /**
     * FIFO queue of videos waiting for a free slot. saveDownloadHost appends, skipping ids already
     * present, and videoIsDownload starts and removes the head. It belongs to the fragment, so it
     * survives adapter rebuilds.
     */
    public List<MyCacheVideoBean> mDownloadList = new ArrayList<>();
    /**
     * Download state per video id: true once started or queued, false once paused.
     */
    private Map<Integer, Boolean> mDownloadStates = new TreeMap<>();
    /**
     * Rows from the last database load, in reversed order. The adapter holds this same list, so
     * removals in the adapter change it.
     */
    private List<MyCacheVideoBean> allAlreadyHistory;

    /**
     * Id of the logged-in user, read from the preference key "c" in initViewsAndEvents and passed
     * to the database query in onFirstUserVisible.
     */
    public String mUserId;

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Loads this user's rows whose status flag is false. onDownloadFinished writes true for a
        // finished video, so that video drops out of the next load.
        allAlreadyHistory = WatchHistoryDBUtils.getAllHistorybyStatus(false, mUserId);
        if (allAlreadyHistory != null && allAlreadyHistory.size() != 0) {
            // Reverses the database order in place before display.
            Collections.reverse(allAlreadyHistory);
            ll_no_data.setVisibility(View.GONE);
            // refreshComplete is called in both branches, so the refresh indicator ends whichever
            // way the load goes.
            rl_my_cache_already_video.refreshComplete();
            // Each call builds a new adapter, so its mDownloadImplList starts empty and
            // isNotWifiPlay is read again from preferences.
            myCacheAlreadyAdapter = new MyCacheAlreadyAdapter(allAlreadyHistory);
            rv_cache_already.setAdapter(myCacheAlreadyAdapter);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            rl_my_cache_already_video.refreshComplete();
            // Clearing the adapter removes rows left over from an earlier load, for example after
            // the last pending video finishes.
            rv_cache_already.setAdapter(null);
        }

    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_cache_already;
    }

    /**
     * Builds the fragment with an empty argument Bundle; nothing is read back from it.
     */
    public static MyCacheAlreadyFragment newInstance() {
        Bundle args = new Bundle();
        MyCacheAlreadyFragment fragment = new MyCacheAlreadyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        // The recycler view is the view handed to the base class as its loading target.
        return rv_cache_already;
    }

    @Override
    protected void initViewsAndEvents() {
        rv_cache_already.setLayoutManager(new LinearLayoutManager(mContext));
        //获取当前登录的用户
        mUserId = SPUtils.getString(getActivity(), "c");
        // Routes pull-to-refresh and load-more events to onRefresh and onLoadMore below.
        rl_my_cache_already_video.setMyRefreshLayoutListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myCacheAlreadyAdapter != null) {
            // Rebinds the visible rows so they redraw from bean values that download callbacks may
            // have changed in the meantime.
            myCacheAlreadyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the list as soon as the activity exists. The query uses mUserId, so
        // initViewsAndEvents must have run before this.
        onFirstUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rebinds the rows when leaving, in the same way as onResume.
        if (myCacheAlreadyAdapter != null) {
            myCacheAlreadyAdapter.notifyDataSetChanged();
        }
    }

    /**
     *渲染视图
     */
    public class MyCacheAlreadyAdapter extends RecyclerView.Adapter<MyCacheAlreadyAdapter.MyCacheAlreadyHolder> {

        /**
         * Maps a video id to the callback of a queued video. saveDownloadHost fills it, and
         * videoIsDownload looks up the queue head here. It is per adapter, so it is empty again
         * after onFirstUserVisible builds a new adapter.
         */
        public Map<Integer, OnDownloadImpl> mDownloadImplList = new TreeMap<>();
        /**
         * Read when the adapter is built; the dialog's 下载 sets it together with the preference.
         */
        boolean isNotWifiPlay = SPUtils.getBoolean(mContext, "is_not_wifi_download");

        private List<MyCacheVideoBean> list;
        /**
         * Built once by showNotWifiDialog and reused each time it is shown again.
         */
        private AlertDialog mNotWifiDialog;

        public MyCacheAlreadyAdapter(List<MyCacheVideoBean> list) {
            this.list = list;

        }

        /**
         * Exposes the backing list so OnDownloadImpl can remove a finished bean from it.
         */
        public List<MyCacheVideoBean> getList() {
            return list;
        }

        @Override
        public MyCacheAlreadyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates with the parent for layout params but without attaching, because
            // RecyclerView adds the row view itself.
            return new MyCacheAlreadyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cache_already, parent, false));
        }

        @Override
        public void onBindViewHolder(MyCacheAlreadyHolder holder, int position) {

            // The delete listener and the callback capture finalPosition, while the bean itself is
            // read by position.
            final int finalPosition = holder.getAdapterPosition();
            final MyCacheVideoBean videoBean = list.get(position);

            // Builds a new callback on every bind, tied to this holder's views and this bean. It
            // is the object handed to DownloadManager when this row starts or is queued.
            final OnDownloadImpl mImpl = new OnDownloadImpl(holder,finalPosition, videoBean);

            //用url做tag，下载回调时据此判断是否为当前条目
            holder.pb.setTag(videoBean.getUrl());
            // Keeps this bind's callback on the row view.
            holder.ll_download.setTag(mImpl);

            ImageLoaderUtils.getInstance().loadImage(holder.iv_cache_already_img,list.get(finalPosition).getImg());
            holder.tv_cache_already_title.setText(list.get(finalPosition).getName());
            // An empty sign is hidden with INVISIBLE, which keeps its space so the row layout does
            // not shift.
            if (TextUtils.isEmpty(list.get(finalPosition).getSign())) {
                holder.tv_cache_already_sign.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_cache_already_sign.setVisibility(View.VISIBLE);
                holder.tv_cache_already_sign.setText(list.get(finalPosition).getSign());
            }

            // Progress is a percentage from 0 to 100, the same scale as the finished value stored
            // in onDownloading.
            holder.pb.setMax(100);
            holder.pb.setProgress(videoBean.getProgress());
            // Shows the downloaded bytes over the total bytes in readable units; a video that has
            // never started shows zero over zero.
            holder.tv_video_stare_length.setText(Formatter.formatFileSize(getActivity(), videoBean.getLoadingSize()) +"/" +Formatter.formatFileSize(getActivity(), videoBean.getFileSize()));
            // A bean at 25 percent shows "25%".
            holder.tv_progress.setText(videoBean.getProgress() + "%");

            //恢复下载
            holder.fl_download.setSelected(Boolean.TRUE.equals(mDownloadStates.get(videoBean.getVideoId())));
            // Auto-starts only a video that is not finished, has no recorded size and has no entry
            // in mDownloadStates. videoIsDownloadList adds the entry at once, and pause and
            // failure store false, so no key is ever removed. Each video therefore auto-starts at
            // most once per fragment; any later start needs a tap.
            if (!videoBean.isStatus() && videoBean.getFileSize() ==0 && !mDownloadStates.containsKey(videoBean.getVideoId())) {
                // 当没有下载完成所做的操作,并且视频没有下载的情况下进入下来做下载操作
                NetUtils.NetType apnType = NetUtils.getAPNType(mContext);
                // With no network it only toasts, on every bind of such a row.
                if (!NetUtils.isNetworkAvailable(mContext) || apnType.equals(NetUtils.NetType.NONE)) {
                    ToastUtils.showNoNetWorkToast();
                    // The download is not started, but the button state and listeners below are
                    // still set for this binding.
                } else if (apnType.equals(NetUtils.NetType.WIFI) || isNotWifiPlay) {
                    // Starts or queues the video on Wi-Fi, or on mobile data once the user has
                    // allowed it.
                    holder.tv_my_download.setText("等待下载");
                    holder.fl_download.setSelected(true);
                    // 将视频和针对这一个视频的Impl传进去，去判断下一步
                    videoIsDownloadList(videoBean, mImpl);
                } else {
                    // On mobile data without permission it asks. Accepting sets isNotWifiPlay and
                    // rebinds, which brings this row back to this check and starts it.
                    showNotWifiDialog();
                }

            }

            // The label and icon follow fl_download's selected state. That state is restored from
            // mDownloadStates above, or set on start or by download().
            if (holder.fl_download.isSelected()) {
                // The label and icon are redrawn from the selected state on every bind.
                holder.tv_my_download.setText("下载中");
                holder.iv_my_download_photo.setImageResource(R.drawable.arelady_cache_icon);
            } else {
                holder.tv_my_download.setText("暂停");
                holder.iv_my_download_photo.setImageResource(R.drawable.arealdy_pause_icon);
            }

            //删除按钮
            holder.rl_delete.setOnClickListener(new View.OnClickListener() {
                // Deletes the database row for the video at finalPosition and removes that list
                // entry. It then pauses the URL, deletes its stored thread records and rebinds
                // everything.
                @Override
                public void onClick(View v) {
                    //删除数据库数据
                    WatchHistoryDBUtils.deleteDataHistory(list.get(finalPosition).getVideoId(), SPUtils.getString(getActivity(), "c"));
                    //从集合中删除当前item
                    list.remove(finalPosition);
                    //暂停下载
                    DownloadManager.instance(mContext).pauseDownload(videoBean.getUrl());
                    //删除下载线程记录
                    new ThreadDAOImpl(mContext).deleteThread(videoBean.getUrl());
                    //更新当前页面
                    notifyDataSetChanged();
                }
            });

            //已缓存视频页面的暂停或下载按钮
            holder.fl_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same network checks as the bind path, but a tap toggles the row
                    // through download() instead of always starting it.
                    NetUtils.NetType apnType = NetUtils.getAPNType(mContext);
                    if (NetUtils.isNetworkAvailable(mContext) && !apnType.equals(NetUtils.NetType.NONE)) {
                        if (apnType.equals(NetUtils.NetType.WIFI) || isNotWifiPlay) {
                            myCacheAlreadyAdapter.download(videoBean, holder, mImpl);
                        } else {
                            showNotWifiDialog();
                        }
                    } else {
                        ToastUtils.showNoNetWorkToast();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns the list size; the zero branch gives the same value.
            return list.size() == 0 ? 0 : list.size();
        }


        /**
         * Toggles a row by its selected state. An unselected row is marked as waiting and goes
         * through videoIsDownloadList. A selected row pauses its URL, stores false in
         * mDownloadStates and lowers the counter. Both paths end with a rebind that redraws the
         * label and icon.
         */
        public void download(MyCacheVideoBean videoBean, MyCacheAlreadyHolder holder, OnDownloadImpl mImpl) {
            String videoUrl = videoBean.getUrl();
            if (!holder.fl_download.isSelected()) {
                Log.e(tag, "startDownload");
                holder.tv_my_download.setText("等待下载");
                holder.fl_download.setSelected(true);
                // 将视频和针对这一个视频的Impl传进去，去判断下一步
                videoIsDownloadList(videoBean, mImpl);
                myCacheAlreadyAdapter.notifyDataSetChanged();
            } else {
                Log.e(tag, "pauseDownload");
                ToastUtils.showDebugToast("暂停下载");
                holder.tv_my_download.setText("暂停");
                holder.fl_download.setSelected(false);
                DownloadManager.instance(mContext).pauseDownload(videoUrl);
                mDownloadStates.put(videoBean.getVideoId(), false);
                // Frees a slot. For example, a non-VIP counter goes from 1 to 0, so the next
                // videoIsDownloadList call starts at once.
                vipUserDownloadNum = vipUserDownloadNum - 1;
                myCacheAlreadyAdapter.notifyDataSetChanged();
            }
        }

        //Dialog
        private void showNotWifiDialog() {
            // Built lazily on first use.
            if (mNotWifiDialog == null) {
                mNotWifiDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("您当前是非wifi网络,确定要下载视频?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Storing the choice also stops onDownloading from pausing later
                                // progress on mobile data, because it reads this preference.
                                SPUtils.put(getContext(), "is_not_wifi_download", true);
                                isNotWifiPlay = true;
                                // Rebinds so rows that were waiting for permission pass the check
                                // in onBindViewHolder.
                                notifyDataSetChanged();
                            }
                        }).create();
            }
            mNotWifiDialog.show();
        }

        //根据同时缓存数量判断是立即下载还是排队等待
        public void videoIsDownloadList(MyCacheVideoBean videoBean, OnDownloadImpl mImpl) {
            // Marks the video true before deciding, so a queued video also counts as started and
            // the auto-start on bind does not run it again.
            mDownloadStates.put(videoBean.getVideoId(), true);
            // A non-VIP user with a counter of 1 is queued with the NO_VIP toast, while a counter
            // of 0 starts at once. A VIP user is queued at 3 and starts at 2.
            if (!FeesTypeUtils.isCurrentUserVip(mContext) &&
                    (vipUserDownloadNum >= 1)) {
                //不是vip用户,并且同时缓存的视频已有一个，将视频放入等待队列
                ToastUtils.showToast(mContext, NO_VIP);
                saveDownloadHost(videoBean, mImpl);
            } else if (FeesTypeUtils.isCurrentUserVip(mContext) &&
                    (vipUserDownloadNum >= 3)) {
                //vip用户，同时缓存的视频已有3个，将视频放入等待队列
                ToastUtils.showToast(mContext, IS_VIP);
                saveDownloadHost(videoBean, mImpl);
            } else {
                // Below the limit the video starts directly.
                videoIsDownload(videoBean, mImpl);
            }
        }

        //开始下载；参数为空时下载等待队列中的第一个视频
        public void videoIsDownload(MyCacheVideoBean videoBean, OnDownloadImpl mImpl) {
            // Works in two modes. With a bean and a callback it starts that video; with nulls it
            // starts the queue head. With nulls and an empty queue or map it does nothing.
            if (mImpl != null && videoBean != null) {
                // The counter rises only when the callback's bean id differs from the id being
                // started.
                if (mImpl.mVideoBean.getVideoId() != videoBean.getVideoId()) {
                    vipUserDownloadNum = vipUserDownloadNum + 1;
                }
                // The first argument is the video id as a string, which onDownloadFinished
                // compares against fileId. The file name is the video name plus ".mp4", and the
                // callback receives the progress.
                DownloadManager.instance(mContext).startDownload(String.valueOf(videoBean.videoId), videoBean.getUrl(), null, videoBean.getName() + ".mp4", mImpl);
            } else if ((mDownloadList.size() > 0) && (mDownloadImplList.size() > 0)) {
                MyCacheVideoBean queuedBean = mDownloadList.get(0);
                // Uses the callback that saveDownloadHost stored for the head's id.
                OnDownloadImpl mImplObject = mDownloadImplList.get(queuedBean.getVideoId());
                if (mImplObject.mVideoBean.getVideoId() != queuedBean.getVideoId()) {
                    vipUserDownloadNum = vipUserDownloadNum + 1;
                }
                DownloadManager.instance(mContext).startDownload(String.valueOf(queuedBean.videoId), queuedBean.getUrl(), null, queuedBean.getName() + ".mp4", mImplObject);
                //下载后移除
                mDownloadList.remove(0);
            }
        }

        /**
         * Adds the video to the queue unless its id is already queued, and always stores the
         * callback, replacing any earlier one for that id. A null bean is ignored.
         */
        private void saveDownloadHost(MyCacheVideoBean videoBean, OnDownloadImpl mImpl) {
            if (videoBean != null) {
                if (mDownloadList.size() > 0) {
                    boolean alreadyQueued = false;
                    for (MyCacheVideoBean bean : mDownloadList) {
                        if (bean.getVideoId() == videoBean.getVideoId()) {
                            alreadyQueued = true;
                            break;
                        }
                    }
                    if (!alreadyQueued) {
                        mDownloadList.add(videoBean);
                    }
                } else {
                    mDownloadList.add(videoBean);
                }
                mDownloadImplList.put(videoBean.getVideoId(), mImpl);
            }
        }

        /**
         * Download callback for one bound row. It keeps that holder's views and bean, and because
         * holders are recycled, its view and bean updates first check the progress bar's URL tag.
         */
        class OnDownloadImpl implements OnDownload {
            public ProgressBar pb;
            public TextView tvProgress, tvStartLength;
            public MyCacheVideoBean mVideoBean;
            public int position;
            public TextView downloadView;
            public ImageView myDownloadPhoto;
            public LinearLayout ll_download;

            /**
             * Copies references to the holder's views at bind time.
             */
            public OnDownloadImpl(MyCacheAlreadyHolder holder, int position, MyCacheVideoBean videoBean) {
                this.pb = holder.pb;
                this.position = position;
                this.tvStartLength = holder.tv_video_stare_length;
                this.tvProgress = holder.tv_progress;
                this.mVideoBean = videoBean;
                this.downloadView = holder.tv_my_download;
                this.myDownloadPhoto = holder.iv_my_download_photo;
                this.ll_download = holder.ll_download;

            }

            @Override
            public void onDownloading(String retUrl, int finished, int fileSize) {

                // Rebinds every row on each progress callback, so the rows redraw from the bean
                // values.
                myCacheAlreadyAdapter.notifyDataSetChanged();

                NetUtils.NetType apnType = NetUtils.getAPNType(mContext);
                if (NetUtils.isNetworkAvailable(mContext) && !apnType.equals(NetUtils.NetType.NONE)) {
                    // On a non-Wi-Fi network without the stored permission, it pauses this URL and
                    // shows the dialog again.
                    if (!NetUtils.getAPNType(mContext).equals(NetUtils.NetType.WIFI)
                            && !SPUtils.getBoolean(mContext, "is_not_wifi_download")) {
                        DownloadManager.instance(getActivity()).pauseDownload(retUrl);
                        myCacheAlreadyAdapter.showNotWifiDialog();
                    }
                    // The tag is the URL of the bean the holder shows now, so a recycled holder is
                    // not given another video's progress. The bean and database updates are
                    // skipped in that case too.
                    String pbUrl = pb.getTag().toString();
                    //只更新与回调url对应的条目
                    if (retUrl.equals(pbUrl)) {
                        // Converts the percentage into bytes. A fileSize of 2,000,000 with
                        // finished at 25 gives 500,000. The 100f keeps the division in floating
                        // point; integer division would give 0 for any value below 100.
                        long loadingSize = (long) (fileSize * (finished / 100f));
                        Log.d(tag, "fileName = " + retUrl + "====,finished = " + finished);
                        mVideoBean.setProgress(finished);
                        mVideoBean.setStatus(false);
                        mVideoBean.setLoadingSize(loadingSize);
                        mVideoBean.setFileSize(fileSize);
                        // Keeps the row in its selected, downloading state while progress arrives.
                        ll_download.setSelected(true);
                        // Persists the progress so a later database load shows it.
                        WatchHistoryDBUtils.updateHistoryById(mVideoBean.getVideoId(), finished, loadingSize, fileSize);
                    }
                } else {
                    ToastUtils.showNoNetWorkToast();
                }

            }

            @Override
            public void onDownloadFinished(String fileId, File downloadFile) {

                // Acts only when the finished id matches this callback's bean, as the id string
                // passed to startDownload.
                if (fileId.equals(String.valueOf(mVideoBean.getVideoId()))) {
                    // Marks the row as finished with the file path, so the next load leaves it
                    // out.
                    WatchHistoryDBUtils.updateHistoryById(mVideoBean.getVideoId(), SPUtils.getString(mContext, "c"), true, downloadFile.getAbsolutePath());
                    //页面更新
                    myCacheAlreadyAdapter.getList().remove(mVideoBean);
                    // Frees the slot. For example, a counter of 1 becomes 0 before the queue head
                    // is started.
                    if (vipUserDownloadNum >= 0) {
                        vipUserDownloadNum = vipUserDownloadNum - 1;
                    }
                    // Starts the first queued video, if there is one.
                    myCacheAlreadyAdapter.videoIsDownload(null, null);
                }
                // Reloads from the database and builds a new adapter on every finish callback,
                // whether or not the id matched.
                onFirstUserVisible();
            }

            @Override
            public void onDownloadFiled(String url) {
                // Resets the button only if the holder still shows this URL.
                if (pb.getTag().toString().equals(url)) {
                    Log.d("OnDownloadImpl", "下载失败=" + url);
                    ll_download.setSelected(false);
                    downloadView.setText("暂停");
                    myDownloadPhoto.setImageResource(R.drawable.arealdy_pause_icon);
                }
                // Storing false shows the row as paused on the next bind and keeps the auto-start
                // from retrying it.
                mDownloadStates.put(mVideoBean.getVideoId(), false);
                // Reloads the list from the database after the failure.
                onFirstUserVisible();
            }
        }

        /**
         * Finds the row's child views once per inflated item, so binds do not look them up again.
         */
        public class MyCacheAlreadyHolder extends RecyclerView.ViewHolder {

            ProgressBar pb;
            TextView tv_video_stare_length, tv_progress, tv_my_download, tv_cache_already_title, tv_cache_already_sign;
            ImageView iv_my_download_photo, iv_cache_already_img;
            LinearLayout fl_download, ll_download;
            RelativeLayout rl_delete;
            AutoSwipeLayout sl_my_cache_already;

            public MyCacheAlreadyHolder(View itemView) {
                super(itemView);
                pb = (ProgressBar) itemView.findViewById(R.id.pb);
                tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
                ll_download = (LinearLayout) itemView.findViewById(R.id.ll_download);
                iv_my_download_photo = (ImageView) itemView.findViewById(R.id.iv_my_download_photo);
                tv_my_download = (TextView) itemView.findViewById(R.id.tv_my_download);
                fl_download = (LinearLayout) itemView.findViewById(R.id.fl_download);
                tv_video_stare_length = (TextView) itemView.findViewById(R.id.tv_video_stare_length);
                sl_my_cache_already = (AutoSwipeLayout) itemView.findViewById(R.id.sl_my_cache_already);
                // Sets the row's hidden layer to pull out when the row is dragged from the right
                // edge.
                sl_my_cache_already.setShowMode(SwipeLayout.ShowMode.PullOut);
                sl_my_cache_already.setDragEdge(SwipeLayout.DragEdge.Right);
                rl_delete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
                iv_cache_already_img = (ImageView) itemView.findViewById(R.id.iv_cache_already_img);
                tv_cache_already_title = (TextView) itemView.findViewById(R.id.tv_cache_already_title);
                tv_cache_already_sign = (TextView) itemView.findViewById(R.id.tv_cache_already_sign);
            }

        }
    }

    @Override
    public void onRefresh(View view) {
        // Rebinds the rows from memory without querying the database again.
        if (myCacheAlreadyAdapter != null) {
            myCacheAlreadyAdapter.notifyDataSetChanged();
        }
        rl_my_cache_already_video.refreshComplete();
    }

    @Override
    public void onLoadMore(View view) {
        // Load-more only sets these two flags on the refresh layout; no further rows are loaded.
        rl_my_cache_already_video.setIsLoadingMoreEnabled(true);
        rl_my_cache_already_video.setIsOnlyNeedRefresh(true);
    }
}
