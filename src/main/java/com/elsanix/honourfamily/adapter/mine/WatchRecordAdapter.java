/*
 * Binds watch-history entries to swipeable rows that show the title, an optional tag, the
 * watched-up-to position, the watch time and a cover image, and lets the user delete an entry,
 * start a download or open the video detail screen. The constructor indexes every entry by its URL
 * into two concurrent maps: one holds whether that row's download controls are enabled, the other
 * holds the row's index. updateBtState looks up a URL in the first map, sets its flag and asks the
 * list to redraw the row found through the second map. Deletions and paid-download taps are
 * reported outward through the optional RefreshClickListener as a plain string.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.WatchHistoryBean;
import com.elsanix.honourfamily.ui.homepage.VideoDetailUI;
import com.elsanix.honourfamily.ui.mine.MyCacheUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.mediacontroller.VideoMediaController;
import com.elsanix.honourfamily.views.autolayout.AutoSwipeLayout;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WatchRecordAdapter extends RecyclerView.Adapter<WatchRecordAdapter.MyWatchRecordHolder>  {
    private Context context;
    private List<WatchHistoryBean> list;
    /**
     * Per-URL flag read in onBindViewHolder to choose whether the download controls are enabled;
     * every URL in the initial list starts as true, and only updateBtState changes it.
     */
    Map<String, Boolean> mBtStates;
    /**
     * Maps each URL to the index its entry had in the list passed to the constructor; it is filled
     * only there and read by indexItem to find the row to refresh.
     */
    private Map<String,Integer> mPositions;
    /**
     * Optional; every call site checks for null, so with no listener set the delete and
     * paid-download paths just skip the notification.
     */
    private  RefreshClickListener refreshClickListener;

    /**
     * Keeps a reference to the caller's list rather than a copy, so removals made here are seen by
     * the caller and the other way round. Entries sharing a URL collapse to one key in both maps:
     * they share one flag, and the stored index is that of the last such entry, e.g. URLs [a, b,
     * a] give mPositions {a=2, b=1}.
     */
    public WatchRecordAdapter(Context context, List<WatchHistoryBean> list) {
        mBtStates = new ConcurrentHashMap<String, Boolean>();
        mPositions = new ConcurrentHashMap<>();
        this.context = context;
        this.list = list;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            mBtStates.put(list.get(i).getUrl(), true);
            mPositions.put(list.get(i).getUrl(),i);
        }
    }
    /**
     * Replaces any earlier listener; passing null turns the notifications off.
     */
    public void setRefreshClickListener(RefreshClickListener refreshClickListener) {
        this.refreshClickListener = refreshClickListener;
    }



    @Override
    public MyWatchRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        return new MyWatchRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_record,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyWatchRecordHolder holder, final int position) {
        holder.tv_my_watch_video_title.setText(list.get(position).getName());
        // An empty or null sign hides the tag. VISIBLE is set again in the else branch because a
        // recycled holder may still be GONE from an earlier row.
        if(TextUtils.isEmpty(list.get(position).getSign())){
            holder.tv_my_watch_video_tag.setVisibility(View.GONE);
        }else{
        holder.tv_my_watch_video_tag.setVisibility(View.VISIBLE);
        holder.tv_my_watch_video_tag.setText(list.get(position).getSign());}
        // The watched position is cast to int and formatted by VideoMediaController.generateTime,
        // then shown after a fixed label.
        holder.tv_my_watch_video_time.setText("观看至:" + VideoMediaController.generateTime((int)list.get(position).getWatchTime()));
        holder.tv_my_watch_time.setText(list.get(position).getTime());
        ImageLoaderUtils.getInstance().loadImage(holder.iv_my_watch_img,list.get(position).getImg());
        //删除当前item
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Deletes the database record by video id and the value stored under the "sign"
               // preference, then removes the same index from the list, so the database and the
               // list drop the same entry.
               WatchHistoryDBUtils.deleteHistory(list.get(position).getVideoId(),SPUtils.getString(v.getContext(),"sign"));
                list.remove(position);
                notifyDataSetChanged();
                if(refreshClickListener!=null){
                    // Tells the host that the data changed by passing the string "refreshdata".
                    refreshClickListener.getRefresh("refreshdata");
                }

            }
        });
        //进入下载页面
        /**
         *
         * 普通视频直接下载(写入数据库)
         * 收费视频判断是否购买
         *          是 下载并写如数据库
         *          否 通知监听器
         *
         */
        if (mBtStates.get(list.get(position).getUrl())) {
            // This branch runs when the URL's flag in mBtStates is true: it enables the container
            // and the icon and attaches the download handler to the container.
            holder.ll_my_watch_download.setEnabled(true);
            holder.iv_my_watch_download.setEnabled(true);
            holder.ll_my_watch_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Reads the entry again from the shared list at click time.
                   final WatchHistoryBean watchHistoryBean =list.get(position);
                    // An entry with getIsFree()==1 and isBuy==0 is not downloaded; it only reports
                    // "dwonload" to the listener. Any other isFree value, or an isBuy other than
                    // 0, goes on to save the download record.
                    if(watchHistoryBean.getIsFree()==1){
                        if(watchHistoryBean.isBuy==0){
                            if(refreshClickListener!=null){
                                refreshClickListener.getRefresh("dwonload");
                            }
                        }else {
                            // This path reads the preference key "c", where delete reads "sign". A
                            // true result shows the start toast with the video name and opens
                            // MyCacheUI with "1"; false shows a toast saying the video is already
                            // downloaded.
                            boolean isDownload = WatchHistoryDBUtils.SaveDownloadHistory(watchHistoryBean.getVideoId(), SPUtils.getString(v.getContext(), "c"), watchHistoryBean.getImg(), watchHistoryBean.getName(), watchHistoryBean.getSign(), watchHistoryBean.getUrl());
                            if (isDownload) {
                                ToastUtils.showToast("开始下载" + watchHistoryBean.getName());
                                MyCacheUI.toActivity(v.getContext(),"1");
                            } else {
                                ToastUtils.showToast("视频已下载");
                            }
                        }
                    }else {
                     // Same save, toast and navigation sequence as the purchased branch above.
                     boolean isDownload = WatchHistoryDBUtils.SaveDownloadHistory(watchHistoryBean.getVideoId(), SPUtils.getString(v.getContext(), "c"), watchHistoryBean.getImg(), watchHistoryBean.getName(), watchHistoryBean.getSign(), watchHistoryBean.getUrl());
                        if (isDownload) {
                            ToastUtils.showToast("开始下载" + watchHistoryBean.getName());
                            MyCacheUI.toActivity(v.getContext(),"1");

                        } else {
                            ToastUtils.showToast("视频已下载");
                        }
                    }
                }
            });
        }else{
            // This branch only disables the container and the icon; a disabled view does not pass
            // clicks to its listener.
            holder.ll_my_watch_download.setEnabled(false);
            holder.iv_my_watch_download.setEnabled(false);
        }
        //跳至视频详情
        holder.iv_my_watch_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the entry's video id and its saved watch time, so
                // playback can start from that point.
                VideoDetailUI.toActivity(v.getContext(),list.get(position).getVideoId(),list.get(position).getWatchTime());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Gives the same id, 0, for every position.
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Scans the keys for one equal to downloadUrl, so an unknown URL is ignored and no key is ever
     * added. On a match it stores the flag and refreshes the row that indexItem reports. For
     * example, with URLs [a, b], updateBtState("b", false) sets b to false and calls
     * notifyItemChanged(1), which binds row 1 again with its download controls disabled.
     */
    public void updateBtState(String downloadUrl,boolean able) {
        Set<String> keys = mBtStates.keySet();
        for (String key : keys) {
            if(key.equals(downloadUrl)){
                mBtStates.put(downloadUrl, able);
                notifyItemChanged(indexItem(downloadUrl));
                break;
            }
        }
    }
    /**
     * Linear scan over the keys of mPositions; returns the index stored at construction, or -1
     * when the URL was never indexed.
     */
    private synchronized int indexItem(String url){
        Set<String> keys = mPositions.keySet();
        for(String key:keys){
            if(key.equals(url)){
                return mPositions.get(key);
            }
        }
        return -1;
    }




    /**
     * Finds the row's views once per inflation and sets up the swipe layout that reveals the
     * delete area.
     */
    class MyWatchRecordHolder extends  RecyclerView.ViewHolder {
        private  AutoSwipeLayout sl_my_watch_record;
        private  ImageView iv_my_watch_img;
        private  TextView tv_my_watch_time;
        private  TextView  tv_my_watch_video_title;
        private  TextView  tv_my_watch_video_tag;
        private  TextView  tv_my_watch_video_time;
        private  ImageView  iv_my_watch_download;
        private LinearLayout ll_my_watch_download;
        private RelativeLayout rl_delete;
        //视频详情
        private LinearLayout ll_watch_video_details;

        public MyWatchRecordHolder(View inflate) {
            super(inflate);
            sl_my_watch_record = (AutoSwipeLayout) inflate.findViewById(R.id.sl_my_watch_record);
            // PullOut with the right drag edge makes the hidden actions slide in from the right as
            // the row is swiped left.
            sl_my_watch_record.setShowMode(SwipeLayout.ShowMode.PullOut);
            sl_my_watch_record.setDragEdge(SwipeLayout.DragEdge.Right);
            iv_my_watch_img = (ImageView) inflate.findViewById(R.id.iv_my_watch_img);
            tv_my_watch_time = (TextView)inflate.findViewById(R.id.tv_my_watch_time);
            tv_my_watch_video_title= (TextView)inflate.findViewById(R.id.tv_my_watch_video_title);
            tv_my_watch_video_tag= (TextView)inflate.findViewById(R.id.tv_my_watch_video_tag);
            tv_my_watch_video_time= (TextView)inflate.findViewById(R.id.tv_my_watch_video_time);
            iv_my_watch_download=(ImageView) inflate.findViewById(R.id.iv_my_watch_download);
            ll_my_watch_download = (LinearLayout) inflate.findViewById(R.id.ll_my_watch_download);
            rl_delete = (RelativeLayout) inflate.findViewById(R.id.rl_delete);
            ll_watch_video_details = (LinearLayout)inflate.findViewById(R.id.ll_watch_video_details);

        }
    }
    /**
     * Callback that carries a string tag: "refreshdata" after a deletion, or "dwonload" when the
     * download of an unbought entry with isFree 1 is tapped.
     */
    public interface RefreshClickListener {
        void getRefresh(String data);
    }

}
