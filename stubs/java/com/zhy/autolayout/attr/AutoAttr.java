// Stand-in for autolayout's AutoAttr (com.zhy.autolayout.attr): one design-px value of a view, scaled when its layout measures.
package com.zhy.autolayout.attr;

import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public abstract class AutoAttr {
    public static final int BASE_WIDTH = 1;
    public static final int BASE_HEIGHT = 2;

    protected final int pxVal;
    protected final int baseFlag;

    protected AutoAttr(int pxVal, int baseFlag) {
        this.pxVal = pxVal;
        this.baseFlag = baseFlag;
    }

    /**
     * baseFlag 1 scales by the screen width, 2 by its height; otherwise by the attribute's own axis.
     */
    public void apply(View view) {
        boolean byWidth = baseFlag == BASE_WIDTH || (baseFlag != BASE_HEIGHT && defaultBaseWidth());
        execute(view, byWidth ? AutoUtils.getPercentWidthSize(pxVal) : AutoUtils.getPercentHeightSize(pxVal));
    }

    protected abstract boolean defaultBaseWidth();

    protected abstract void execute(View view, int val);
}
