/*
 * Base pager for a banner that appears endless: it reports a fixed 1000 pages and maps each page
 * onto the image list by remainder. It creates an ImageView for each page and removes it when the
 * pager destroys that page. Subclasses supply the image URL and the click handling for an item.
 */
package com.elsanix.honourfamily.adapter.homepage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.util.List;

public abstract class BannerViewPagerAdapter<T> extends PagerAdapter {
    private List<T> mBannerImageUrlList;

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the page onto the list, e.g. with 3 images page 7 shows index 1; the list must be
        // non-empty or the remainder divides by zero.
        final int newPosition = position%mBannerImageUrlList.size();
        ImageView imageView = new ImageView(container.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        container.addView(imageView);
        // getImageUrl receives the wrapped index, not the pager position.
        ImageLoaderUtils.getInstance().loadImage(imageView,getImageUrl(newPosition));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(mBannerImageUrlList.get(newPosition),v);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    public BannerViewPagerAdapter(List<T> bannerImageUrlList) {
        mBannerImageUrlList = bannerImageUrlList;
    }

    public abstract String getImageUrl(int position);
    public abstract void onItemClickListener(T t, View v);
}
