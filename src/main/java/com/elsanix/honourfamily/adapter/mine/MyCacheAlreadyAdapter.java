/*
 * Shows cached and in-progress video downloads in a RecyclerView and lets the user pause, resume
 * or delete each one. On each bind the row is filled from its DownLoadBean and an observer is
 * registered with DownLoadManager under the bean's id, so later download events update the row,
 * the watch-history database and the host. The host hears about these events through the
 * DownloadState callback. The public vipUserDownloadNum counter limits how many downloads can run
 * at once: one for ordinary users and three for VIP users. It goes up in download() when a
 * download starts and down when one is paused or deleted.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.NetUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.downutils.bean.DownLoadBean;
import com.elsanix.honourfamily.utils.downutils.executors.DownLoadManager;
import com.elsanix.honourfamily.utils.downutils.executors.DownLoadObserver;
import com.elsanix.honourfamily.utils.downutils.uitl.DataBaseUtil;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.CustomColorRectFView;
import com.elsanix.honourfamily.views.autolayout.AutoSwipeLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class MyCacheAlreadyAdapter extends RecyclerView.Adapter<MyCacheAlreadyAdapter.MyCacheAlreadyHolder> {

    /**
     * Backing data, shared with the host: the delete handler removes entries from this same list.
     */
    private List<DownLoadBean> list;

    /**
     * Application context taken from the first parent in onCreateViewHolder, so it stays null
     * until a row has been created; isDownload, download and the observer toasts all depend on it.
     */
    private Context mContext;
    private String tag = "MyCacheAlreadyAdapter";
    /**
     * Optional host callback; every use is null-checked, so events are simply dropped until it is
     * set.
     */
    private DownloadState mDownloadState;


    public void setDownloadState(DownloadState downloadState) {
        mDownloadState = downloadState;
    }


    public MyCacheAlreadyAdapter(List<DownLoadBean> list) {
        this.list = list;
    }

    public List<DownLoadBean> getList() {
        return list;
    }

    public void setList(List<DownLoadBean> list) {
        this.list = list;
    }

    @Override
    public MyCacheAlreadyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The application context is kept instead of the parent's, so observers that outlive the
        // row hold no reference to the Activity.
        mContext = parent.getContext().getApplicationContext();
        return new MyCacheAlreadyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cache_already, parent, false));
    }

    @Override
    public void onBindViewHolder(MyCacheAlreadyHolder holder, int position) {
        final DownLoadBean showDataBean = list.get(position);
        ImageLoaderUtils.getInstance().loadImage(holder.iv_cache_already_img, showDataBean.fileImg);
        holder.tv_cache_already_title.setText(showDataBean.fileName);
        if (TextUtils.isEmpty(showDataBean.sign)) {
            // INVISIBLE rather than GONE keeps the tag's space, so titles line up whether or not a
            // row has a tag.
            holder.tv_cache_already_sign.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_cache_already_sign.setVisibility(View.VISIBLE);
            holder.tv_cache_already_sign.setText(showDataBean.sign);
            holder.tv_cache_already_sign.setCustomColor(showDataBean.typeColor);
        }
        holder.pb.setMax(100);
        // Float division, then truncation by the int cast: 512 of 2048 bytes gives 0.25 * 100 =
        // 25. When both sizes are 0, the division gives NaN, which the cast turns into 0.
        final int progress = (int) ((showDataBean.currentSize / (float) showDataBean.fileSize) * 100);
        holder.pb.setProgress(progress);
        holder.tv_video_stare_length.setText(formetFileSize(showDataBean.currentSize) + "/" + formetFileSize(showDataBean.fileSize));
        holder.tv_progress.setText(progress + "%");
        holder.pb.setTag(holder.fl_download);

        // A row whose state is -1 and whose file is not on disk starts downloading as soon as it
        // is bound, with the same network checks as a tap.
        if (showDataBean.downloadState == -1 && !showDataBean.getFileIsExists()) {
            isDownload(showDataBean, holder);
        }

        showDownState(holder, showDataBean);

        // Registered again on every bind. Because recycled holders can still receive events for
        // earlier beans, the UI updates below are guarded by isBoundTo, while database and host
        // updates always run.
        DownLoadManager.getInstance().registerObserver(String.valueOf(showDataBean.id), new DownLoadObserver() {
            /**
             * 准备下载
             */
            @Override
            public void onPrepare(DownLoadBean downLoadBean) {
                // Shows the paused label even though the event is a prepare event; the history row
                // and the host's isPause then get the current progress.
                if (isBoundTo(holder, showDataBean)) {
                    holder.tv_my_download.setText("已暂停");
                    holder.iv_my_download_photo.setImageResource(R.drawable.arealdy_pause_icon);
                }
                WatchHistoryDBUtils.updateHistoryById(Integer.valueOf(downLoadBean.id), downLoadBean.getProgress(), downLoadBean.currentSize, downLoadBean.fileSize);
                if (mDownloadState != null) {
                    mDownloadState.isPause(downLoadBean);
                }
            }

            @Override
            public void onStart(DownLoadBean downLoadBean) {
                if (!isBoundTo(holder, showDataBean)) {
                    return;
                }
                holder.tv_my_download.setText("下载中");
                holder.iv_my_download_photo.setImageResource(R.drawable.arelady_cache_icon);
            }

            /**
             * 下载停止
             */
            @Override
            public void onStop(DownLoadBean downLoadBean) {

            }

            /**
             * 下载中
             */
            @Override
            public void onProgress(DownLoadBean downLoadBean) {

                // The host is told before the binding check, so it gets progress even when this
                // row has scrolled off or been reused.
                if (mDownloadState != null) {
                    mDownloadState.isLoading(downLoadBean);
                }

                int progress = (int) ((downLoadBean.currentSize / (float) downLoadBean.fileSize) * 100);

                Log.e("ExecuteHandler", "downMsg==  当前进度： " + progress + "%");
                if (!isBoundTo(holder, showDataBean)) {
                    return;
                }
                holder.pb.setProgress(progress);
                holder.tv_video_stare_length.setText(formetFileSize(showDataBean.currentSize) + "/" + formetFileSize(showDataBean.fileSize));
                holder.tv_progress.setText(progress + "%");
            }

            /**
             * 下载完成
             */
            @Override
            public void onFinish(DownLoadBean downLoadBean) {

                // Runs with no binding check; it records the final sizes, then records the path
                // with a completion flag, keyed by the stored "c" string.
                ToastUtils.showToast(mContext, "下载完成");

                WatchHistoryDBUtils.updateHistoryById(Integer.valueOf(downLoadBean.id), downLoadBean.getProgress(), downLoadBean.currentSize, downLoadBean.fileSize);
                WatchHistoryDBUtils.updateHistoryById(Integer.valueOf(downLoadBean.id), SPUtils.getString(mContext, "c"), true, downLoadBean.getPath());

                if (mDownloadState != null) {
                    mDownloadState.isFinish(downLoadBean);
                }
            }

            /**
             * 下载失败
             */
            @Override
            public void onError(DownLoadBean downLoadBean) {
                // On failure only the history progress is saved; the row keeps whatever label it
                // had.
                WatchHistoryDBUtils.updateHistoryById(Integer.valueOf(downLoadBean.id), downLoadBean.getProgress(), downLoadBean.currentSize, downLoadBean.fileSize);

            }

            /**
             * 删除任务
             */
            @Override
            public void onDelete(DownLoadBean downLoadBean) {
                if (mDownloadState != null) {
                    mDownloadState.isDelete(downLoadBean);
                }

            }
        });

        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is cancelled before its file is removed, and only a partly or fully
                // written file (progress above 0) is deleted.
                DownLoadManager.getInstance().DeleteDownTask(showDataBean);
                if (showDataBean.getProgress() > 0 && showDataBean.getFileIsExists()) {
                    File mFile = new File(showDataBean.getPath());
                    if (mFile.exists() && mFile.isFile()) {
                        mFile.delete();
                    }
                }

                // Frees a concurrency slot, but never lets the counter go below 0.
                if (vipUserDownloadNum > 0) {
                    vipUserDownloadNum--;
                }
                if (list != null) {
                    // The adapter makes no notify call itself; the host's only signal is the
                    // isDelete callback below.
                    list.remove(showDataBean);
                }

                // Clears both the watch-history entry and the download record, so the item does
                // not come back on the next load.
                WatchHistoryDBUtils.deleteDataHistory(Integer.valueOf(showDataBean.id), SPUtils.getString(mContext, "c"));
                DataBaseUtil.DeleteDownLoadById(showDataBean.id);

                if (mDownloadState != null) {
                    mDownloadState.isDelete(showDataBean);
                }

            }
        });
        // The download button toggles: isDownload checks the network, then download() decides
        // whether this tap starts or pauses.
        holder.fl_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDownload(showDataBean, holder);
            }
        });


    }

    /**
     * Uses reference equality between the holder's current position and the bean captured at bind
     * time. It is false when the holder has no position, has been reused for another item, or
     * points past the end of the shrunk list.
     */
    private boolean isBoundTo(MyCacheAlreadyHolder holder, DownLoadBean bean) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && list != null && pos < list.size() && list.get(pos) == bean;
    }

    //vip用户同时下载数量
    public int vipUserDownloadNum = 0;

    /**
     * Picks the largest unit the size reaches, with two decimals: 1536 gives 1536 / 1024 = 1.5,
     * shown as "1.50K", and 500 gives "500.00B". Zero or negative sizes return "0M".
     */
    public static String formetFileSize(long fileS) {
        String fileSizeString = "";
        String wrongSize = "0M";
        if (fileS <= 0) {
            return wrongSize;
        } else {
            DecimalFormat df = new DecimalFormat("#.00");
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "K";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "M";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "G";
            }
            return fileSizeString;
        }
    }


    /**
     * Only states 2, 3 and 5 change the label. Other states leave whatever the recycled view last
     * showed, and state 5 does not change the icon.
     */
    private void showDownState(MyCacheAlreadyHolder holder, DownLoadBean showDataBean) {
        switch (showDataBean.downloadState) {
            case 2:
                holder.tv_my_download.setText("下载中");
                holder.iv_my_download_photo.setImageResource(R.drawable.arelady_cache_icon);
                break;
            case 3:
                holder.tv_my_download.setText("已暂停");
                holder.iv_my_download_photo.setImageResource(R.drawable.arealdy_pause_icon);
                break;
            case 5:
                holder.tv_my_download.setText("下载失败,请重新下载");
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Both branches return the list size.
        return list.size() == 0 ? 0 : list.size();
    }

    public class MyCacheAlreadyHolder extends BaseViewHolder {
        ProgressBar pb;
        TextView tv_progress;
        LinearLayout ll_download;
        ImageView iv_my_download_photo;
        TextView tv_my_download;
        LinearLayout fl_download;
        TextView tv_video_stare_length;
        AutoSwipeLayout sl_my_cache_already;
        RelativeLayout rl_delete;
        ImageView iv_cache_already_img;
        TextView tv_cache_already_title;
        CustomColorRectFView tv_cache_already_sign;

        public MyCacheAlreadyHolder(View itemView) {
            super(itemView);

            pb = (ProgressBar) itemView.findViewById(R.id.pb);
            tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
            ll_download = (LinearLayout) itemView.findViewById(R.id.ll_download);
            iv_my_download_photo = (ImageView) itemView.findViewById(R.id.iv_my_download_photo);
            tv_my_download = (TextView) itemView.findViewById(R.id.tv_my_download);
            fl_download = (LinearLayout) itemView.findViewById(R.id.fl_download);
            tv_video_stare_length = (TextView) itemView.findViewById(R.id.tv_video_stare_length);

            // Each holder sets up its swipe row once, to pull out from the right edge.
            sl_my_cache_already = (AutoSwipeLayout) itemView.findViewById(R.id.sl_my_cache_already);
            sl_my_cache_already.setShowMode(SwipeLayout.ShowMode.PullOut);
            sl_my_cache_already.setDragEdge(SwipeLayout.DragEdge.Right);

            rl_delete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            iv_cache_already_img = (ImageView) itemView.findViewById(R.id.iv_cache_already_img);
            tv_cache_already_title = (TextView) itemView.findViewById(R.id.tv_cache_already_title);
            tv_cache_already_sign = (CustomColorRectFView) itemView.findViewById(R.id.tv_cache_already_sign);
        }
    }


    /**
     * Shown by download() when the VIP limit of 3 or the ordinary limit of 1 is already reached.
     */
    public static final String IS_VIP = "您是VIP用户，只能同时缓存3个视频，请等待！";
    public static final String NO_VIP = "您不是VIP用户，只能同时缓存1个视频，请等待！如需同时缓存3个，请升级成会员";

    /**
     * Shows the no-network toast when offline. On Wi-Fi, or when the "is_not_wifi_download"
     * preference is true, it downloads straight away. On any other network it asks the host to
     * confirm through isShowNet and does nothing more itself.
     */
    public void isDownload(final DownLoadBean videoBean, final MyCacheAlreadyHolder holder) {
        NetUtils.NetType aPNType = NetUtils.getAPNType(mContext);
        if (!NetUtils.isNetworkAvailable(mContext) || aPNType.equals(NetUtils.NetType.NONE)) {
            ToastUtils.showNoNetWorkToast();
            return;
        }

        if (aPNType.equals(NetUtils.NetType.WIFI) || SPUtils.getBoolean(mContext, "is_not_wifi_download")) {
            download(videoBean, holder);
        } else {
            //正在使用非wifi网络是否可以下载
            if (mDownloadState != null) {
                mDownloadState.isShowNet();
            }
        }
    }


    public void download(final DownLoadBean videoBean, final MyCacheAlreadyHolder holder) {

        // States 3, 5 and -1 are treated as a request to start. For example, an ordinary user with
        // the counter at 1 gets the NO_VIP toast, and the method returns before DownLoadManager is
        // called.
        if (videoBean.downloadState == 3 || videoBean.downloadState == 5 || videoBean.downloadState == -1) {
            if (!FeesTypeUtils.isCurrentUserVip(mContext) && vipUserDownloadNum >= 1) {
                ToastUtils.showToast(mContext, NO_VIP);
                return;
            }
            if (FeesTypeUtils.isCurrentUserVip(mContext) && vipUserDownloadNum >= 3) {
                ToastUtils.showToast(mContext, IS_VIP);
                return;
            }

            ToastUtils.showDebugToast("开始下载");
            Log.e(tag, "startDownload");
            holder.tv_my_download.setText("下载中");
            holder.iv_my_download_photo.setImageResource(R.drawable.arelady_cache_icon);
            holder.fl_download.setSelected(true);
            // The increment stops at 3, matching the highest limit checked above.
            if (vipUserDownloadNum < 3) {
                vipUserDownloadNum++;
            }
        }
        // The state is not changed by the block above, so at most one of the start and pause
        // branches runs. Here states 0, 1 and 2 are treated as a pause and free a slot.
        if (videoBean.downloadState == 0 || videoBean.downloadState == 2 || videoBean.downloadState == 1) {
            Log.e(tag, "pauseDownload");
            holder.fl_download.setSelected(false);
            ToastUtils.showDebugToast("暂停下载");
            holder.tv_my_download.setText("已暂停");
            holder.iv_my_download_photo.setImageResource(R.drawable.arealdy_pause_icon);
            if (vipUserDownloadNum > 0) {
                vipUserDownloadNum--;
            }
        }
        // Runs for every state that gets this far, including states in neither group, which change
        // no UI; DownLoadManager decides whether this starts or pauses the task.
        DownLoadManager.getInstance().download(videoBean);
    }

    /**
     * Callbacks through which the adapter reports download events to the host. The adapter ignores
     * the boolean results.
     */
    public interface DownloadState {

        boolean isLoading(DownLoadBean downLoadBean);

        boolean isFinish(DownLoadBean downLoadBean);

        boolean isPause(DownLoadBean downLoadBean);

        boolean isDelete(DownLoadBean downLoadBean);

        /**
         * Called when the device is on a non-Wi-Fi network and the non-Wi-Fi download preference
         * is off.
         */
        void isShowNet();
    }
}
