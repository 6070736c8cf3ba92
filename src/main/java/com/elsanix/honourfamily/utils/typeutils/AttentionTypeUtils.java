/*
 * Drives a tutor "follow" button from an isFollow code, where only
 * Constant.HomePage.TUTOR_ATTENTION counts as followed. setAttentionBtn styles the button from
 * that code. handleHomePageAttentionEvent asks the presenter to follow or unfollow, based on the
 * event bean's current code. setAttentionType toggles the list item's code and fan count and
 * refreshes that adapter row.
 */
package com.elsanix.honourfamily.utils.typeutils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.presenter.homepage.TutorPresenter;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 说明:关注的Type
 */

public class AttentionTypeUtils {
    public static void setAttentionBtn(FrameLayout layout, TextView attentionBtn, int isFollow) {//初始化关注按钮
        final boolean isAttention = isAttention(isFollow);
        // The icon is loaded only for the not-followed state. setCompoundDrawables uses the
        // drawable's own bounds, so they are set to its minimum size or it would not be drawn.
        Drawable drawable = !isAttention ? layout.getContext().getResources().getDrawable(R.drawable.item_tutor_attention_btn) : null;
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        // Padding is scaled through AutoUtils' width percentage and dropped to 0 when there is no
        // icon.
        attentionBtn.setCompoundDrawablePadding(!isAttention ? AutoUtils.getPercentWidthSize(10) : 0);
        attentionBtn.setCompoundDrawables(!isAttention ? drawable : null, null, null, null);
        attentionBtn.setText(isAttention ? "取消关注" : "关注");
        attentionBtn.setTextColor(isAttention ? Color.parseColor("#999999") : layout.getContext().getResources().getColor(R.color.colorPrimary));
        layout.setBackgroundResource(isAttention ? R.drawable.shape_item_tutor_cancel_attention_bg : R.drawable.shape_item_tutor_attention_bg);
    }

    public static boolean isAttention(int attentionType) {//判断老师是否被关注了
        return attentionType == Constant.HomePage.TUTOR_ATTENTION;
    }

    /**
     * Assumes the item at position is a TutorsBean. The uid check makes the call do nothing when
     * the row at position now holds a different tutor.
     */
    public static void setAttentionType(List<Object> source, int id, int position, RecyclerView.Adapter adapter) {//设置成关注类型
        HomePageRecommendBean.TutorsBean bean = (HomePageRecommendBean.TutorsBean) source.get(position);
        if (bean.getUid() == id) {
            // Writes literal 0 or 1, then re-reads the code through isAttention to decide the fan
            // change. For example, a row with fans=10 that becomes followed shows 11.
            int attentionType = isAttention(bean.getIsFollow()) ? 0 : 1;
            bean.setIsFollow(attentionType);
            if (isAttention(bean.getIsFollow())) {
                bean.setFans(bean.getFans() + 1);
            } else {
                bean.setFans(bean.getFans() - 1);
            }
            // The new isFollow value is passed as the change payload, so the adapter can rebind
            // just that row partially.
            adapter.notifyItemChanged(position, bean.getIsFollow());
        }
    }

    public static void handleHomePageAttentionEvent(HomePageEvent<HomePageRecommendBean.TutorsBean> event, TutorPresenter presenter) {
        if (isAttention(event.getData().getIsFollow())) {
            presenter.cancelAttentionTutor(event.getData().getUid(), event.getPosition());
        } else {
            presenter.attentionTutor(event.getData().getUid(), event.getPosition());
        }
    }
}
