/*
 * Binds a home-page section header that shows a title and a "more" area for sections such as live,
 * courses, tutors, activities and categories. Tapping "more" does not navigate from here.
 * handleMoreClickListener turns the section type into a string posted on the default EventBus, and
 * whichever subscriber takes that string switches the screen. The binder keeps no state of its
 * own.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageTypeBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 首页 直播、优质课程和活动类型标题 View Binder
 */
public class HomePageTypeItemViewBinder extends ItemViewBinder<HomePageTypeBean, HomePageTypeItemViewBinder.HomePageTypeViewHolder> {

    @NonNull
    @Override
    protected HomePageTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HomePageTypeViewHolder(inflater.inflate(R.layout.item_home_page_type, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HomePageTypeViewHolder holder, @NonNull final HomePageTypeBean item) {
        // setOnClickListener replaces the listener from any earlier bind, so a recycled holder
        // reacts only for its current item.
        holder.tv_item_home_page_type_title.setText(item.getTitle());
        holder.ll_item_home_page_type_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMoreClickListener(item);
            }
        });
    }

    /**
     * The live type posts its string at once and leaves event empty. The other four types set
     * event and post it after the switch. A type that matches no case leaves event as "", so
     * TextUtils.isEmpty skips the post and the tap does nothing.
     */
    private void handleMoreClickListener(HomePageTypeBean item) {
        String event = "";
        switch (item.getType()) {
            case HomePageTypeBean.HOME_PAGE_TYPE_LIVE://直播列表
                EventBus.getDefault().post("constant_event_live_tab");
                break;
            case HomePageTypeBean.HOME_PAGE_TYPE_BOUTIQUE://优质课程列表
                event = "constant_event_home_page_into_boutique";
                break;
            case HomePageTypeBean.HOME_PAGE_TYPE_TUTOR://导师列表
                event = "constant_event_home_page_into_tutor";
                break;
            case HomePageTypeBean.HOME_PAGE_TYPE_ACTIVITY://图片活动类型列表
                event = "constant_event_home_page_into_activity";
                break;
            case HomePageTypeBean.HOME_PAGE_TYPE_CLASSIFY://分类列表
                event = "constant_event_home_page_into_classify";
                break;
        }

        if (!TextUtils.isEmpty(event)) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Holds the title and the clickable "more" container of item_home_page_type.
     */
    static class HomePageTypeViewHolder extends BaseViewHolder {

        TextView tv_item_home_page_type_title;
        View v_item_home_page_type_holder;
        LinearLayout ll_item_home_page_type_more;

        public HomePageTypeViewHolder(View itemView) {
            super(itemView);
            this.tv_item_home_page_type_title = itemView.findViewById(R.id.tv_item_home_page_type_title);
            this.v_item_home_page_type_holder = itemView.findViewById(R.id.v_item_home_page_type_holder);
            this.ll_item_home_page_type_more = itemView.findViewById(R.id.ll_item_home_page_type_more);
        }
    }
}
