package com.elsanix.honourfamily.views.autolayout;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * MagicIndicator for autolayout screens. Its navigator is added in code, so there are no XML
 * child sizes to scale; the indicator's own size is scaled by its parent.
 */
public class AutoMagicIndicator extends MagicIndicator {

    public AutoMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
