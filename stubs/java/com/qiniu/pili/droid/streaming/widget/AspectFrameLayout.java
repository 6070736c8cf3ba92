// Stand-in for Pili streaming's AspectFrameLayout (com.qiniu.pili.droid.streaming.widget): the frame around the camera preview.
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    public enum SHOW_MODE {FULL}

    private SHOW_MODE mShowMode = SHOW_MODE.FULL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * FULL: the preview fills the frame.
     */
    public void setShowMode(SHOW_MODE showMode) {
        mShowMode = showMode;
    }
}
