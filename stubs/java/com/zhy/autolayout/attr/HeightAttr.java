// Stand-in for autolayout's HeightAttr (com.zhy.autolayout.attr): a view's height in design px.
package com.zhy.autolayout.attr;

import android.view.View;

public class HeightAttr extends AutoAttr {

    public HeightAttr(int pxVal, int baseFlag) {
        super(pxVal, baseFlag);
    }

    public static HeightAttr generate(int val, int baseFlag) {
        return new HeightAttr(val, baseFlag);
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        view.getLayoutParams().height = val;
    }
}
