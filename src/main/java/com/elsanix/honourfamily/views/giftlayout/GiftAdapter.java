/*
 * Defines the contract GiftLayout uses to build, fill, refresh and evict gift banners, where T is
 * the message type and V a holder wrapping the banner view. getTag supplies the key that decides
 * whether a message updates an existing banner or creates a new one.
 */
package com.elsanix.honourfamily.views.giftlayout;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

/**
 * 自定义礼物展示布局的适配器
 */

public abstract class GiftAdapter<T, V extends GiftAdapter.GiftItemView> {
    public abstract V createGiftItemView(ViewGroup parent);

    public abstract void bindGiftItemView(V itemView, T data, TranslateAnimation mGiftInAnimation, LiveGiftAdapter.NumberAnimation mGiftNumberAnimation);

    public abstract void updateGiftItemView(V giftItemView, LiveGiftAdapter.NumberAnimation mGiftNumberAnimation);

    //获取唯一标示
    public abstract String getTag(T data);

    /**
     * 从两个礼物item中选出要删除的一个
     *
     * @param gifItemViewOne
     * @param giftItemViewTwo
     * @return 被选中item 的索引
     */
    public abstract int removeGiftItemView(V gifItemViewOne, V giftItemViewTwo);

    /**
     * Base holder; GiftLayout finds a banner's holder by comparing this itemView against the
     * matching child.
     */
    public static class GiftItemView {
        public View itemView;

        public GiftItemView(View itemView) {
            this.itemView = itemView;
        }
    }
}
