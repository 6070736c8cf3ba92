package com.elsanix.honourfamily.utils.varyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts another view in the target view's place in its parent (same index, same layout params)
 * and puts the target back on restoreView.
 */
public class VaryViewHelper implements IVaryViewHelper {

    private final View mView;
    private View mCurrentView;

    public VaryViewHelper(View view) {
        mView = view;
        mCurrentView = view;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public View getCurrentLayout() {
        return mCurrentView;
    }

    @Override
    public Context getContext() {
        return mView.getContext();
    }

    @Override
    public void showLayout(View v) {
        if (v == mCurrentView) {
            return;
        }
        // The parent is looked up each time: a fragment's view has none until it is attached.
        ViewGroup parent = (ViewGroup) mCurrentView.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(mCurrentView);
        parent.removeViewAt(index);
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        parent.addView(v, index, mView.getLayoutParams());
        mCurrentView = v;
    }

    @Override
    public void restoreView() {
        showLayout(mView);
    }

    @Override
    public View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }
}
