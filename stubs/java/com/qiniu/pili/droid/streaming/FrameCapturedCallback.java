// Stand-in for Pili streaming's FrameCapturedCallback (com.qiniu.pili.droid.streaming): receives a captured frame.
package com.qiniu.pili.droid.streaming;

import android.graphics.Bitmap;

public interface FrameCapturedCallback {

    void onFrameCaptured(Bitmap bitmap);
}
