/*
 * Pages through group library pictures, one per page. Each page gets a full-size ImageView loaded
 * from the image's file path, and that view is removed again when the pager drops the page.
 */
package com.elsanix.honourfamily.adapter.family;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsanix.honourfamily.beans.family.FamilyLibraryTypeBean;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 群文件库大图：每页一张图片
 */
public class ShowBigImgAdapter extends PagerAdapter {

    private final ArrayList<FamilyLibraryTypeBean.GroupImage> groupImages;

    public ShowBigImgAdapter(ArrayList<FamilyLibraryTypeBean.GroupImage> groupImages) {
        this.groupImages = groupImages;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for an index.
        return groupImages == null ? 0 : groupImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is made for each page; nothing is reused between pages.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The path is already a full URL, or the local file once downloaded.
        ImageLoaderUtils.getInstance().loadImage(imageView, groupImages.get(position).getFilePath());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
