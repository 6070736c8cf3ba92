/*
 * Shows a vertical stack of gift banners driven by a GiftAdapter. addGift either raises the count
 * on the banner whose tag matches the message, or evicts one of the first two banners when three
 * or more are present and then appends a new one. A Timer fires every 5000 ms and posts a check to
 * the UI thread that fades out the first banner left unchanged for 3000 ms. Children and
 * mGiftItemViewList are appended together and removed by identity, which keeps their positions
 * aligned for the timer's index-based reads.
 */
package com.elsanix.honourfamily.views.giftlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.message.GiftMessageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 礼物展示布局
 */

public class GiftLayout extends LinearLayout {
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * 礼物的item出现的动画
     */
    private TranslateAnimation mGiftInAnimation;
    /**
     * 礼物数量变化的动画
     */
    private LiveGiftAdapter.NumberAnimation mGiftNumberAnimation;
    /**
     * 保存当前展示的礼物item列表
     */
    private List<GiftAdapter.GiftItemView> mGiftItemViewList = new ArrayList<>();
    /**
     * Public so callers can swap it; it defaults to LiveGiftAdapter, and because it is a raw type
     * addGift passes GiftMessageBean to it unchecked.
     */
    public GiftAdapter mAdapter;
    public GiftLayout(Context context) {
        super(context);
        initial();
    }

    public GiftLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public GiftLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial() {
        setOrientation(VERTICAL);
        // One slide-in animation and one number animation serve every banner, and each bind
        // replaces the slide-in listener.
        mGiftInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.gift_in);
        mGiftNumberAnimation = new LiveGiftAdapter.NumberAnimation();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the check is posted to the view's
                // queue to touch children on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = getChildCount();
                        if (childCount >= 0) {
                            //查一下最长时间未更新礼物item
                            for (int i = 0; i < mGiftItemViewList.size(); i++) {
                                long upTime = (long) getChildAt(i).getTag(R.string.gift_item_last_update_time);
                                long nowTime = System.currentTimeMillis();
                                // Example: a banner last updated at 1000 ms is removed by the tick
                                // at 5000 ms (4000 ≥ 3000), while one updated at 3000 ms waits for
                                // the tick at 10000 ms.
                                if (nowTime - upTime >= 3000) {
                                    removeGiftItemView(i);
                                    // Returning after the first hit removes at most one banner per
                                    // tick, namely the earliest stale one by position.
                                    return;
                                }
                            }
                        }
                    }
                });
            }
        };
        // The first run is immediate and later runs come every 5000 ms, so a banner stays roughly
        // 3 to 8 seconds after its last update.
        mTimer.schedule(mTimerTask, 0, 5000);
        mAdapter=new LiveGiftAdapter();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTimerTask.cancel();
        mTimer.cancel();
        mTimer = null;
    }

    /**
     * 添加一个礼物item
     *
     */
    public void addGift(GiftMessageBean giftMessageBean) {
        // The same adapter key maps the same sender and gift to one banner; findViewWithTag
        // compares it with equals against each view's plain tag.
        View giftView = findViewWithTag(mAdapter.getTag(giftMessageBean));
        if (giftView != null) {
            for (int i = 0; i < mGiftItemViewList.size(); i++) {
                if (mGiftItemViewList.get(i).itemView.equals(giftView)) {
                    mAdapter.updateGiftItemView(mGiftItemViewList.get(i), mGiftNumberAnimation);
                    return;
                }
            }
        } else {
            // The adapter picks between positions 0 and 1, and removal is animated, so the child
            // count drops only after the out animation ends.
            if (getChildCount() > 2) {
                int removePosition = mAdapter.removeGiftItemView(mGiftItemViewList.get(0), mGiftItemViewList.get(1));
                removeGiftItemView(removePosition);
            }

            // The new banner's plain tag becomes the lookup key for addGift, separate from the
            // keyed last-update tag the adapter stores.
            final GiftAdapter.GiftItemView giftItemView = mAdapter.createGiftItemView(this);
            // 把itemView 放到管理list集合中
            mGiftItemViewList.add(giftItemView);
            //设置标示
            giftItemView.itemView.setTag(mAdapter.getTag(giftMessageBean));
            //把自定义信息展示在礼物item 上
            mAdapter.bindGiftItemView(giftItemView, giftMessageBean, mGiftInAnimation, mGiftNumberAnimation);
            addView(giftItemView.itemView);
            invalidate();
        }
    }


    private void removeGiftItemView(final int index) {
        // The view is captured now because indexes can shift before the animation ends; the list
        // entry is then matched by identity.
        final View removeView = getChildAt(index);
        // Each removal gets its own out animation and listener. The child and list entry are
        // dropped only when the animation ends.
        final Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeView(removeView);
                for (int i = 0; i < mGiftItemViewList.size(); i++) {
                    if (mGiftItemViewList.get(i).itemView == removeView) {
                        mGiftItemViewList.remove(i);
                        break;
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Both callers run on the UI thread (the timer posts its check there), so the animation
        // starts at once.
        removeView.startAnimation(outAnimation);
    }

}
