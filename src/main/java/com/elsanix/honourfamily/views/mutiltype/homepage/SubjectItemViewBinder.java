/*
 * Binds a SubjectBean into the item_subject row of a MultiType list. onCreateViewHolder inflates
 * the row once per holder, and the holder caches its child views. onBindViewHolder refills those
 * views from the bean each time the row is shown or reused. Tapping the row opens VideoDetailUI
 * for the bean's video id.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.homepage.VideoDetailUI;
import com.elsanix.honourfamily.utils.TimeUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.CustomColorRectFView;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import me.drakeet.multitype.ItemViewBinder;

public class SubjectItemViewBinder extends ItemViewBinder<SubjectBean, SubjectItemViewBinder.SubjectViewHolder> {

    @NonNull
    @Override
    protected SubjectViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are resolved against it.
        return new SubjectViewHolder(inflater.inflate(R.layout.item_subject, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SubjectViewHolder holder, @NonNull final SubjectBean item) {
        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_subject_cover, item.getCover());
        FeesTypeUtils.setFeesTypeTextView(item.getIsFree(), holder.tv_item_subject_fees_type);
        holder.tv_item_subject_title.setText(item.getTitle());
        // The duration is handed to TimeUtils.second2MMSS, so the bean's value is treated as a
        // count of seconds and shown as minutes and seconds.
        holder.tv_item_subject_duration.setText(String.valueOf(TimeUtils.second2MMSS(item.getDuration())));
        holder.tv_item_subject_type_name.setText(item.getTypeName());
        // The type colour is set again on every bind, so a recycled row never keeps the colour of
        // the item it showed before.
        holder.tv_item_subject_type_name.setCustomColor(item.getTypeColor());

        // A new listener is set on each bind. Because item is final, the anonymous callback
        // captures this bind's bean, and a recycled row opens the video it currently shows.
        holder.itemView.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View view) {
                VideoDetailUI.toActivity(view.getContext(),item.getVideoId());
            }
        }));
    }

    /**
     * Child views are looked up once, when the holder is created, so binding makes no findViewById
     * calls.
     */
    static class SubjectViewHolder extends BaseViewHolder {
        ImageView iv_item_subject_cover;
        TextView tv_item_subject_fees_type;
        TextView tv_item_subject_title;
        TextView tv_item_subject_duration;
        CustomColorRectFView tv_item_subject_type_name;


        public SubjectViewHolder(View itemView) {
            super(itemView);
            iv_item_subject_cover = (ImageView) itemView.findViewById(R.id.iv_item_subject_cover);
            tv_item_subject_fees_type = (TextView) itemView.findViewById(R.id.tv_item_subject_fees_type);
            tv_item_subject_title = (TextView) itemView.findViewById(R.id.tv_item_subject_title);
            tv_item_subject_duration = (TextView) itemView.findViewById(R.id.tv_item_subject_duration);
            tv_item_subject_type_name = (CustomColorRectFView) itemView.findViewById(R.id.tv_item_subject_type_name);
        }
    }

}
