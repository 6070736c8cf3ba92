// Stand-in for autolayout's AutoLayoutInfo (com.zhy.autolayout): the design-px attributes set on a child, applied when its layout measures.
package com.zhy.autolayout;

import android.view.View;

import com.zhy.autolayout.attr.AutoAttr;

import java.util.ArrayList;
import java.util.List;

public class AutoLayoutInfo {
    private final List<AutoAttr> autoAttrs = new ArrayList<>();

    /**
     * Replaces an attribute of the same kind.
     */
    public void addAttr(AutoAttr autoAttr) {
        for (int i = autoAttrs.size() - 1; i >= 0; i--) {
            if (autoAttrs.get(i).getClass() == autoAttr.getClass()) {
                autoAttrs.remove(i);
            }
        }
        autoAttrs.add(autoAttr);
    }

    public void fillAttrs(View view) {
        for (AutoAttr autoAttr : autoAttrs) {
            autoAttr.apply(view);
        }
    }
}
