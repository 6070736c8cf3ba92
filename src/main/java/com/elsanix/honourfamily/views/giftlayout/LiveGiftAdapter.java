/*
 * Binds GiftMessageBean notices to inflated banner items for GiftLayout. Each banner keeps its
 * display count as an Integer tag on the number view and its last update time as a keyed tag on
 * the item view. Binding sets these to 1 and the current time, each update raises the count and
 * refreshes the time, and removeGiftItemView compares the times. The slide-in animation and the
 * NumberAnimation are passed in by the layout and shared, so one banner's count pulse ends
 * another's.
 */
package com.elsanix.honourfamily.views.giftlayout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.message.GiftMessageBean;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.MagicTextView;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 礼物布局的adapter
 */

public class LiveGiftAdapter extends GiftAdapter<GiftMessageBean, LiveGiftAdapter.LiveGiftItemView> {

    /**
     * 创建出礼物item
     *
     * @param parent
     */
    @Override
    public LiveGiftItemView createGiftItemView(ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply but GiftLayout adds the view
        // itself with addView.
        return new LiveGiftItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_show_gift, parent, false));
    }

    /**
     * 把自定义信息展示在礼物item 上
     *
     * @param itemView        礼物条目
     * @param data
     * @param giftInAnimation 礼物出现的动画
     * @param numberAnimation 礼物数量的动画
     */
    @Override
    public void bindGiftItemView(final LiveGiftItemView itemView, GiftMessageBean data,
                                 TranslateAnimation giftInAnimation, final NumberAnimation numberAnimation) {
        // The tag holds the count as an Integer for updateGiftItemView; the text and the tag must
        // both start at 1.
        itemView.gtv_gift_item_number.setText("x1");
        itemView.gtv_gift_item_number.setTag(1);
        ImageLoaderUtils.getInstance().loadImage(itemView.iv_gift_item_head_pic,
                data.getUserIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());
        //设置礼物图片
        ImageLoaderUtils.getInstance().loadImage(itemView.iv_gift_item_gift_icon, data.getGiftIcon());
        //设置用户名称
        itemView.tv_gift_item_user_nick_name.setText(data.getUserName());
        //礼物名称
        itemView.tv_gift_item_gift_name.setText(data.getContent());
        // GiftLayout's timer and removeGiftItemView read this keyed timestamp, so it must be set
        // before the banner is added.
        itemView.itemView.setTag(R.string.gift_item_last_update_time, System.currentTimeMillis());
        //礼物出现的动画执行完，礼物数量展示框的动画就执行
        giftInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // giftInAnimation is shared, so this listener replaces the previous bind's, and
                // the pulse follows the most recent bind.
                numberAnimation.start(itemView.gtv_gift_item_number);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //开始动画
        itemView.itemView.startAnimation(giftInAnimation);
    }


    /**
     * 返回唯一的标示
     */
    @Override
    public String getTag(GiftMessageBean data) {
        // Example: user 42 sending gift 7 gives "42:7", so repeats of that gift from that sender
        // merge into one banner.
        return data.getUserId() + ":" + data.getGiftId();
    }

    @Override
    public int removeGiftItemView(LiveGiftItemView gifItemViewOne, LiveGiftItemView giftItemViewTwo) {
        long lastTime1 = (long) gifItemViewOne.itemView.getTag(R.string.gift_item_last_update_time);
        long lastTime2 = (long) giftItemViewTwo.itemView.getTag(R.string.gift_item_last_update_time);
        // Returns the index of the less recently updated item, and 0 on a tie. Example: times 3000
        // and 2000 give 1, which removes the second item; times 1000 and 2000 give 0.
        return (lastTime1 > lastTime2) ? 1 : 0;
    }

    @Override
    public void updateGiftItemView(LiveGiftItemView view, NumberAnimation numberAnimation) {
        // Example: a tag of 3 becomes 4 and the text "x4"; refreshing the time keeps the banner
        // clear of the timer's 3000 ms cutoff.
        int newShowNumber = (int) view.gtv_gift_item_number.getTag() + 1;
        view.gtv_gift_item_number.setText("x".concat(String.valueOf(newShowNumber)));
        view.gtv_gift_item_number.setTag(newShowNumber);
        view.itemView.setTag(R.string.gift_item_last_update_time, System.currentTimeMillis());
        //开始数字变大变小的动画
        numberAnimation.start(view.gtv_gift_item_number);
    }


    /**
     * 数量变化的动画
     */
    public static class NumberAnimation {
        /**
         * 上一次的动画
         */
        private Animator lastAnimator = null;

        public void start(View view) {
            // Listeners are stripped first so ending the old set fires no callbacks, and end()
            // snaps the old view back to scale 1 instead of leaving it enlarged mid-pulse.
            if (lastAnimator != null) {
                lastAnimator.removeAllListeners();
                lastAnimator.end();
                lastAnimator.cancel();
            }
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view,
                    "scaleX", 1.3f, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view,
                    "scaleY", 1.3f, 1f);
            AnimatorSet animSet = new AnimatorSet();
            lastAnimator = animSet;
            // A 200 ms pulse from 1.3 down to 1 on both axes; the overshoot interpolator dips past
            // 1 before settling.
            animSet.setDuration(200);
            animSet.setInterpolator(new OvershootInterpolator());
            animSet.playTogether(anim1, anim2);
            animSet.start();
        }
    }


    /**
     * 礼物item
     */
    public class LiveGiftItemView extends GiftAdapter.GiftItemView {
        ImageView iv_gift_item_head_pic;
        MagicTextView gtv_gift_item_number;
        ImageView iv_gift_item_gift_icon;
        TextView tv_gift_item_user_nick_name;
        TextView tv_gift_item_gift_name;

        public LiveGiftItemView(View itemView) {
            super(itemView);
            // The inflated item is passed to the AutoLayout helper for size adaptation before its
            // child views are looked up.
            AutoUtils.auto(itemView);
            iv_gift_item_head_pic = (ImageView) itemView.findViewById(R.id.iv_item_live_show_gift_head_pic);
            gtv_gift_item_number = (MagicTextView) itemView.findViewById(R.id.mtv_item_live_show_gift_number);
            iv_gift_item_gift_icon = (ImageView) itemView.findViewById(R.id.iv_item_live_show_gift_image);
            tv_gift_item_user_nick_name = (TextView) itemView.findViewById(R.id.tv_item_live_show_gift_user_nick_name);
            tv_gift_item_gift_name = (TextView) itemView.findViewById(R.id.tv_item_live_show_gift_name);
        }
    }
}
