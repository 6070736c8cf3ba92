/*
 * Pairs each list row view with a holder stored in its tag. createCVH inflates a row only when the
 * adapter has none to recycle, and getView looks each child up once with findViewById, then serves
 * it from a SparseArray keyed by id.
 */
package com.elsanix.honourfamily.utils;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ListView/GridView 适配器通用的 ViewHolder：复用 convertView，按 id 缓存子控件
 */
public class CommonViewHolder {

    public View convertView;
    private SparseArray<View> mViews = new SparseArray<>();

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        // createCVH casts this tag back to reuse the holder, so the row's tag must not be replaced
        // elsewhere.
        convertView.setTag(this);
    }

    /**
     * A null convertView inflates layoutId; otherwise the holder kept in its tag is reused.
     */
    public static CommonViewHolder createCVH(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        return (CommonViewHolder) convertView.getTag();
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    /**
     * The typed getters cast the cached view; asking for the wrong type throws ClassCastException.
     */
    public TextView getTv(int id) {
        return (TextView) getView(id);
    }

    public ImageView getIv(int id) {
        return (ImageView) getView(id);
    }

    public LinearLayout getll(int id) {
        return (LinearLayout) getView(id);
    }

    public FrameLayout getFl(int id) {
        return (FrameLayout) getView(id);
    }
}
