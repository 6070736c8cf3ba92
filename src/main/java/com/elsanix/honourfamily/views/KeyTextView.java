/*
 * Masks text as it is set: every character that appears in the keyword string stored in
 * preferences under "keyWorld" is replaced by an asterisk before the superclass shows it.
 */
package com.elsanix.honourfamily.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsanix.honourfamily.utils.SPUtils;

public class KeyTextView extends TextView {
    public KeyTextView(Context context) {
        this(context, null);
    }

    public KeyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text is passed straight to the superclass with no masking.
        if (text == null) {
            super.setText(text, type);
            return;
        }
        StringBuilder newText = new StringBuilder();
        // Splitting on the empty pattern gives one element per char; on older Java versions the
        // first element is empty, which the length check below skips.
        String[] split = text.toString().split("");
        String keyWordContent = SPUtils.getString(getContext(), "keyWorld");

        for (int i = 0; i < split.length; i++) {
            // Uses a substring check, so with keyword text "abc" the input "cab" becomes "***". A
            // null preference leaves all text unchanged.
            if (keyWordContent != null && split[i].length() > 0 && keyWordContent.contains(split[i])) {
                split[i] = "*";
                newText.append(split[i]);
            } else {
                newText.append(split[i]);
            }
        }

        super.setText(newText, type);
    }

}
