/*
 * Reads fee type codes as indexes into parallel label and background arrays: 0 free, 1 charge, 2
 * VIP, 3 top teacher. List item clicks do not navigate; they post a detail-request event with the
 * live or video id on the default EventBus. The handle*DetailFeesType methods take the fetched
 * detail bean and send the user to the player or detail page, a VIP toast, or the pay dialog.
 */
package com.elsanix.honourfamily.utils.typeutils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.beans.live.LiveBean;
import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.ui.homepage.VideoDetailUI;
import com.elsanix.honourfamily.ui.live.LiveUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.TextViewUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明:收费的类型
 */

public class FeesTypeUtils {
    /**
     * Position is the fee type code; both arrays must keep the same order, since isFree and isVip
     * test labels at the same index. Codes outside 0 to 3 throw ArrayIndexOutOfBoundsException.
     */
    private static String[] sFeesTypeArray = {"免费", "收费", "VIP", "名师"};
    private static int[] sFeesTypeBackgroudArray = {R.drawable.shape_item_video_free_bg, R.drawable.shape_item_video_charge_bg, R.drawable.shape_item_video_vip_bg, R.drawable.shape_item_video_top_teacher_bg};

    public static void setFeesTypeTextView(int type, TextView textView) {
        TextViewUtils.setTextViewTextByArray(textView, sFeesTypeArray, type);
        TextViewUtils.setTextViewBackgroundByArray(textView, sFeesTypeBackgroudArray, type);
    }

    public static boolean isFree(int feesType) {//是否是免费的
        // True for every type except index 1, so VIP (2) and top teacher (3) also count as free
        // here.
        return !sFeesTypeArray[feesType].equals("收费");
    }

    public static boolean isBuy(int isBuy) {//是否是购买过了
        return isBuy == 1;
    }

    public static boolean isVip(int feesType) {//判断是否是VIP
        return sFeesTypeArray[feesType].equals("VIP");
    }

    public static boolean isCurrentUserVip(Context context) {//当前用户是否是VIP
        // Any nonzero int stored under "isVip" makes the current user a VIP.
        return SPUtils.getInt(context, "isVip") != 0;
    }

    public static void bindHomePageLiveItemOnClickListenerByFeesType(final HomePageRecommendBean.LivesBean item, View itemView) {//首页直播条目点击后的事件绑定
        itemView.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View v) {
                handleLiveFeesType(item.getLiveId());
            }
        }));
    }

    public static void bindHomePageVideoItemOnClickListenerByFeesType(final HomePageRecommendBean.VideosBean item, View itemView) {//首页视频条目点击后的事件绑定
        itemView.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View v) {
                handleVideoFeesType(item.getVideoId());
            }
        }));
    }

    public static void bindLiveItemOnClickListenerByFeesType(final LiveBean item, View itemView) {//直播的事件绑定
        itemView.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View view) {
                handleLiveFeesType(item.getLiveId());
            }
        }));
    }


    public static void handleLiveFeesType(int liveId) {//直播的处理
        // Sends only the id; a subscriber to EVENT_TYPE_GET_LIVE_DETAIL loads the detail that
        // handleLiveDetailFeesType then acts on.
        EventBus.getDefault().post(new LiveEvent<>().setEventType(LiveEvent.EVENT_TYPE_GET_LIVE_DETAIL).setData(liveId));
    }

    public static void handleVideoFeesType(int id) {
        EventBus.getDefault().post(new VideoEvent<>().setEventType(VideoEvent.EVENT_TYPE_GET_VIDEO_DETAIL).setData(id));
    }

    public static void handleLiveDetailFeesType(Context context, FragmentManager fragmentManager, LiveDetailBean liveDetail) {
        // The VIP check must come first, because isFree is also true for VIP lives. For example,
        // type 2 with a non-VIP user toasts, type 1 with isBuy 0 opens PayDialogFragment, and type
        // 3 plays directly.
        if(FeesTypeUtils.isVip(liveDetail.getIsFree())){
            if (!FeesTypeUtils.isCurrentUserVip(context)) {
                ToastUtils.showToast(context.getString(R.string.common_watch_live_not_vip));//您不是VIP,无法观看此直播
            } else{
                LiveUI.toLiveActivity(context, liveDetail);// 看直播
            }
        } else if (FeesTypeUtils.isFree(liveDetail.getIsFree()) || FeesTypeUtils.isBuy(liveDetail.getIsBuy()) ) {//直播免费
            LiveUI.toLiveActivity(context, liveDetail);// 看直播
        } else {//需要付费
            PayDialogFragment.newInstance(liveDetail).show(fragmentManager);//付费
        }
    }

    public static void handleVideoDetailFeesType(Context context, VideoDetailBean videoDetailBean) {
        // Videos have no pay step: only a VIP video watched by a non-VIP user is refused. Charged
        // videos open the detail page whether bought or not.
        if (FeesTypeUtils.isVip(videoDetailBean.getIsFree()) && !FeesTypeUtils.isCurrentUserVip(context)) {
            ToastUtils.showToast(context.getString(R.string.common_whatch_video_not_vip));
        } else {
            VideoDetailUI.toActivity(context, videoDetailBean);//去详情页
        }
    }


}
