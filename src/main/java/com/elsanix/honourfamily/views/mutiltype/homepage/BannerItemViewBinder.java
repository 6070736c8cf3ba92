/*
 * Builds the home-page banner row from a BannerBean and sends banner taps to the matching screen
 * or event. onBindViewHolder picks one of two layouts. With more than one banner it fills a
 * ViewPager through BannerViewPagerAdapter and keeps the title text in step with the selected
 * page. Otherwise it shows a single ImageView with a fixed title. Both paths send taps to
 * handleBanneOnClickListener, which is public and static, so it can be called without a binder
 * instance. The holder keeps the page-change listener it last added, so a recycled holder can drop
 * it on its next bind.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.homepage.BannerViewPagerAdapter;
import com.elsanix.honourfamily.beans.homepage.BannerBean;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.homepage.ActivityDetailUI;
import com.elsanix.honourfamily.ui.homepage.LiveNoticeDetailUI;
import com.elsanix.honourfamily.ui.homepage.SubjectUI;
import com.elsanix.honourfamily.ui.homepage.VideoDetailUI;
import com.elsanix.honourfamily.ui.mine.MyPersonMessageUI;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.MyViewPagerIndicator;
import com.elsanix.honourfamily.views.listener.CheckClickListener;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 轮播图 item view binder
 */
public class BannerItemViewBinder extends ItemViewBinder<BannerBean, BannerItemViewBinder.BannerViewHolder> {
    @NonNull
    @Override
    protected BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BannerViewHolder(inflater.inflate(R.layout.item_banner, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final BannerViewHolder holder, @NonNull final BannerBean item) {
        // The list must not be empty, since the single-banner branch reads index 0.
        if (item.getBannersBeen().size() > 1) {
            // A new adapter is built on every bind and given the list. It asks back for each
            // page's image through getImageUrl, with realPosition used as an index into that same
            // list.
            holder.vp_item_banner.setAdapter(new BannerViewPagerAdapter<HomePageRecommendBean.BannersBean>(item.getBannersBeen()) {
                @Override
                public String getImageUrl(int realPosition) {
                    return item.getBannersBeen().get(realPosition).getImageA();
                }

                // A tap reaches the shared handler only when CheckClickListener.check accepts the
                // view.
                @Override
                public void onItemClickListener(HomePageRecommendBean.BannersBean bannersBean, View view) {
                    // 防止快速点击事件
                    if (CheckClickListener.check(view)) {
                        handleBanneOnClickListener(view, bannersBean);
                    }
                }
            });
            // Holders are recycled, so the listener from the previous bind must be removed first.
            // Otherwise the pager would keep several listeners, and the older ones would keep
            // writing titles from a banner list that no longer belongs to this row.
            if (holder.pageChangeListener != null) {
                holder.vp_item_banner.removeOnPageChangeListener(holder.pageChangeListener);
            }
            holder.pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // empty
                }

                @Override
                public void onPageSelected(int position) {
                    // The modulo folds any page position back into the list, so with three banners
                    // position 7 gives index 1.
                    holder.tv_item_banner_title.setText(item.getBannersBeen().get(position % item.getBannersBeen().size()).getTitle());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // empty
                }
            };
            holder.vp_item_banner.addOnPageChangeListener(holder.pageChangeListener);
            holder.vpi_item_banner_indicator.bindBannerViewPager(holder.vp_item_banner, item.getBannersBeen().size());
        } else {
            // With one banner the image is loaded directly and the title is set once, because no
            // page change will ever update it.
            holder.iv_item_banner.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getInstance().loadImage(holder.iv_item_banner, item.getBannersBeen().get(0).getImageA());
            holder.tv_item_banner_title.setText(item.getBannersBeen().get(0).getTitle());
            holder.vpi_item_banner_indicator.addDotView(1);
            holder.iv_item_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBanneOnClickListener(v, item.getBannersBeen().get(0));
                }
            });
        }
    }

    /**
     * Routes one tap by banner type. For every type except the link type, getTarget_id must parse
     * as an integer, or Integer.valueOf throws NumberFormatException before the switch runs. For
     * the link type, id stays 0 and target_id is used as an address. A type that matches no case
     * does nothing.
     */
    public static final void handleBanneOnClickListener(View view, HomePageRecommendBean.BannersBean bannersBean) {
        int id = 0;

        if (bannersBean.getType() != Constant.HomePage.BANNER_TYPE_LINK) {
            id = Integer.valueOf(bannersBean.getTarget_id());
        }

        switch (bannersBean.getType()) {
            // The live type opens no screen here. It posts a LiveEvent carrying the target id as
            // an integer, for an EventBus subscriber to act on.
            case Constant.HomePage.BANNER_TYPE_LIVE://直播
                EventBus.getDefault().post(new LiveEvent<Integer>().setEventType(LiveEvent.EVENT_TYPE_GET_LIVE_DETAIL).setData(Integer.valueOf(bannersBean.getTarget_id())));
                break;
            case Constant.HomePage.BANNER_TYPE_VIDEO://视频
                VideoDetailUI.toActivity(view.getContext(), id);
                break;
            case Constant.HomePage.BANNER_TYPE_TUTOR://导师
                MyPersonMessageUI.toActivity(view.getContext(), id);
                break;
            case Constant.HomePage.BANNER_TYPE_ACTIVITY://活动,1是预告,2是活动
                if (bannersBean.getActiType() == Constant.HomePage.ACTIVITY_ON_LINE) {
                    LiveNoticeDetailUI.toActivity(view.getContext(), id);
                } else if (bannersBean.getActiType() == Constant.HomePage.ACTIVITY_OFF_LINE) {
                    ActivityDetailUI.toActivity(view.getContext(), id);
                } else {
                    ToastUtils.showToast("未知活动类型");
                }
                break;
            case Constant.HomePage.BANNER_TYPE_CLASSIFY://标签
                SubjectUI.toActivity(view.getContext(), id, false);
                break;
            case Constant.HomePage.BANNER_TYPE_LINK://链接
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String data = bannersBean.getTarget_id().startsWith("http://") || bannersBean.getTarget_id().startsWith("https://") ? bannersBean.getTarget_id() : "http://" + bannersBean.getTarget_id();
                Uri content_url = Uri.parse(data);
                intent.setData(content_url);
                view.getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Holds the views of item_banner for both branches. pageChangeListener is the only state kept
     * from one bind to the next.
     */
    static class BannerViewHolder extends BaseViewHolder {
        ImageView iv_item_banner;
        ViewPager vp_item_banner;
        MyViewPagerIndicator vpi_item_banner_indicator;
        TextView tv_item_banner_title;
        ViewPager.OnPageChangeListener pageChangeListener;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.iv_item_banner = itemView.findViewById(R.id.iv_item_banner);
            this.vp_item_banner = itemView.findViewById(R.id.vp_item_banner);
            this.vpi_item_banner_indicator = itemView.findViewById(R.id.vpi_item_banner_indicator);
            this.tv_item_banner_title = itemView.findViewById(R.id.tv_item_banner_title);
        }
    }
}
