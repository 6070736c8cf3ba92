package com.elsanix.honourfamily.views.groupimageview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Supplies NineGridImageView's cells: the ImageView of each cell and how an item is shown in it.
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
