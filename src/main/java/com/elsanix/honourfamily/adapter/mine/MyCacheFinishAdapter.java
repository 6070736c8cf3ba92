package com.elsanix.honourfamily.adapter.mine;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyCacheVideoBean;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.autolayout.AutoSwipeLayout;

import java.util.List;

/**
 * 功能：已缓存完成的视频列表
 */

public class MyCacheFinishAdapter extends RecyclerView.Adapter<MyCacheFinishAdapter.MyCacheFinishHolder> {
    /**
     * Held by reference and changed in place on delete, so the caller's list loses the entry too.
     */
    private List<MyCacheVideoBean> list;

    public MyCacheFinishAdapter(List<MyCacheVideoBean> list) {
        this.list = list;
    }

    /**
     * Optional; when it is null, deletes still happen but no one is told.
     */
    private RefreshClickListener refreshClickListener;

    public void setRefreshClickListener(RefreshClickListener refreshClickListener) {
        this.refreshClickListener = refreshClickListener;
    }

    @Override
    public MyCacheFinishHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCacheFinishHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cache_finish, parent, false));
    }

    @Override
    public void onBindViewHolder(MyCacheFinishHolder holder, final int position) {
        ImageLoaderUtils.getInstance().loadImage(holder.iv_cache_finish_img, list.get(position).getImg());
        holder.tv_cache_finish_title.setText(list.get(position).getName());
        // An empty or null sign hides the text with INVISIBLE, which keeps the row layout stable.
        if (TextUtils.isEmpty(list.get(position).getSign())) {
            holder.tv_cache_finish_sign.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_cache_finish_sign.setVisibility(View.VISIBLE);
            holder.tv_cache_finish_sign.setText(list.get(position).getSign());
        }
        // Formatter.formatFileSize turns the stored byte count into a localized size string with
        // units.
        holder.tv_loading_size.setText(Formatter.formatFileSize(holder.itemView.getContext(), list.get(position).getFileSize()));

        // Captured once per bind, so the click handler opens the file of the row as it was bound.
        final String filePath = list.get(position).getFilePath();

        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchHistoryDBUtils.deleteDataHistory(list.get(position).getVideoId(), SPUtils.getString(v.getContext(), "c"));
                // Removes the entry at the position captured at bind time; notifyDataSetChanged
                // then rebinds every row with fresh positions.
                list.remove(position);
                notifyDataSetChanged();
                if (refreshClickListener != null) {
                    refreshClickListener.getRefresh("refresh");
                }
            }
        });

        holder.ll_cache_finish_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(filePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                //交给系统中已安装的播放器打开
                intent.putExtra("android.intent.extra.screenOrientation", 0);
                // resolveActivity returns null when no app can handle the intent; skipping
                // startActivity in that case avoids an ActivityNotFoundException.
                if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyCacheFinishHolder extends RecyclerView.ViewHolder {
        private AutoSwipeLayout sl_my_cache_finish;
        private RelativeLayout rl_delete;
        private ImageView iv_cache_finish_img;
        private TextView tv_cache_finish_title;
        private TextView tv_cache_finish_sign;
        private TextView tv_loading_size;
        private LinearLayout ll_cache_finish_video;

        public MyCacheFinishHolder(View itemView) {
            super(itemView);
            sl_my_cache_finish = (AutoSwipeLayout) itemView.findViewById(R.id.sl_my_cache_finish);
            // PullOut mode with the Right drag edge makes the delete area slide in from the right
            // as the row is swiped left.
            sl_my_cache_finish.setShowMode(SwipeLayout.ShowMode.PullOut);
            sl_my_cache_finish.setDragEdge(SwipeLayout.DragEdge.Right);
            rl_delete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            iv_cache_finish_img = (ImageView) itemView.findViewById(R.id.iv_cache_finish_img);
            tv_cache_finish_title = (TextView) itemView.findViewById(R.id.tv_cache_finish_title);
            tv_cache_finish_sign = (TextView) itemView.findViewById(R.id.tv_cache_finish_sign);
            tv_loading_size = (TextView) itemView.findViewById(R.id.tv_loading_size);
            ll_cache_finish_video = (LinearLayout) itemView.findViewById(R.id.ll_cache_finish_video);
        }
    }

    /**
     * Callback fired after a delete; the only value passed is "refresh".
     */
    public interface RefreshClickListener {
        public void getRefresh(String status);
    }
}
