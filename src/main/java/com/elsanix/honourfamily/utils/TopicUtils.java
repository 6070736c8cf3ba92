/*
 * Fills a LinearLayout with one inflated TextView per comma-separated topic, each shown as
 * #topic#.
 */
package com.elsanix.honourfamily.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.zhy.autolayout.utils.AutoUtils;

public class TopicUtils {
    public static void bindTopicArray(LinearLayout topicLay, String topicSource) {
        // A null or empty source leaves the layout's current views in place rather than clearing
        // them.
        if (!TextUtils.isEmpty(topicSource)) {
            topicLay.removeAllViews();
            // String.split drops trailing empty parts but keeps inner ones, so "a,,b," gives
            // "#a#", "##" and "#b#".
            String[] topics = topicSource.split(",");
            if (topicSource.length() == 0) {
                topics = new String[]{topicSource};
            }
            for (int i = 0; i < topics.length; ++i) {
                String topic = topics[i];
                TextView textView = (TextView) LayoutInflater.from(topicLay.getContext()).inflate(R.layout.item_live_topic, topicLay, false);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                textView.setText(generateTopicText(topic));
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Every view except the last gets a right margin of 20, set before AutoUtils.auto
                // is applied.
                if (i != topics.length - 1) {
                    layoutParams.rightMargin = 20;
                }
                AutoUtils.auto(textView);
                topicLay.addView(textView, layoutParams);
            }
        }
    }

    public static String generateTopicText(String topic) {
        // For example, "live" becomes "#live#".
        return TextUtils.concat("#", topic, "#").toString();
    }
}
