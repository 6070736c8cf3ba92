/*
 * Binds watch-history rows, each of which wraps its content in a SwipeLayout. The binder tracks
 * which rows' swipe layouts are open in a list shared by every row it serves. When any row starts
 * to open, it closes every layout in that list, so previously opened rows collapse as the new one
 * opens.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.WatchHistoryBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.views.SwipeLayout;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class WatchRecordItemViewBinder extends ItemViewBinder<WatchHistoryBean, WatchRecordItemViewBinder.WatchRecordItemViewHolder> {

    static class WatchRecordItemViewHolder extends BaseViewHolder {

        private SwipeLayout sl_my_watch_record;
        private ImageView iv_my_watch_img;
        private TextView tv_my_watch_time;
        private TextView tv_my_watch_video_title;
        private TextView tv_my_watch_video_tag;
        private TextView tv_my_watch_video_time;

        private ImageView iv_my_watch_download;

        public WatchRecordItemViewHolder(View itemView) {
            super(itemView);
            sl_my_watch_record = (SwipeLayout) itemView.findViewById(R.id.sl_my_watch_record);
            iv_my_watch_img = (ImageView) itemView.findViewById(R.id.iv_my_watch_img);
            tv_my_watch_time = (TextView) itemView.findViewById(R.id.tv_my_watch_time);
            tv_my_watch_video_title = (TextView) itemView.findViewById(R.id.tv_my_watch_video_title);
            tv_my_watch_video_tag = (TextView) itemView.findViewById(R.id.tv_my_watch_video_tag);
            tv_my_watch_video_time = (TextView) itemView.findViewById(R.id.tv_my_watch_video_time);
            iv_my_watch_download = (ImageView) itemView.findViewById(R.id.iv_my_watch_download);
        }
    }

    /**
     * Shared by all holders that this binder instance binds; a layout is added in onOpen and
     * removed in onClose.
     */
    private ArrayList<SwipeLayout> mOpenItems = new ArrayList<>();

    @NonNull
    @Override
    protected WatchRecordItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WatchRecordItemViewHolder(inflater.inflate(R.layout.item_watch_record, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull WatchRecordItemViewHolder holder, @NonNull WatchHistoryBean watchHistoryBean) {

        // The listener is attached on every bind rather than in the holder constructor; all of its
        // callbacks work on the binder's shared list.
        holder.sl_my_watch_record.setOnDragStateChangeListener(new SwipeLayout.OnDragStateChangeListener() {
            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                // A layout is recorded only once it is fully open, so a row that is still being
                // swiped open is not yet in the list.
                mOpenItems.add(swipeLayout);
            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                mOpenItems.remove(swipeLayout);

            }

            @Override
            public void onDragging() {

            }

            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
                // The layout that is starting to open is not yet in the list, since it is only
                // added in onOpen, so only the other open rows are closed.
                closeAll();
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }
        });


    }

    /**
     * Public, so it can be called from outside the binder as well as from onStartOpen; it walks
     * the shared list and calls close(true) on each recorded layout.
     */
    public void closeAll() {
        for (SwipeLayout swipeLayout : mOpenItems) {
            swipeLayout.close(true);
        }
    }
}
