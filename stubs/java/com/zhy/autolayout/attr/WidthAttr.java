// Stand-in for autolayout's WidthAttr (com.zhy.autolayout.attr): a view's width in design px.
package com.zhy.autolayout.attr;

import android.view.View;

public class WidthAttr extends AutoAttr {

    public WidthAttr(int pxVal, int baseFlag) {
        super(pxVal, baseFlag);
    }

    public static WidthAttr generate(int val, int baseFlag) {
        return new WidthAttr(val, baseFlag);
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        view.getLayoutParams().width = val;
    }
}
