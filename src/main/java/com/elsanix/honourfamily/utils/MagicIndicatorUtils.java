/*
 * Factory for MagicIndicator tabs in two styles, home page and live page. The public methods only
 * pick colours and a line thickness and pass them to two private builders: createTitleView makes a
 * colour-blending title that switches the ViewPager on click, and createIndicator makes an
 * underline as wide as the title text.
 */
package com.elsanix.honourfamily.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elsanix.honourfamily.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * MagicIndicator 的标题和指示线
 */
public class MagicIndicatorUtils {

    /**
     * 首页样式的标题：灰色，选中为主题色；点击切换到对应页
     */
    public static IPagerTitleView createHomePagePagerTitleView(Context context, String title, ViewPager viewPager, int index) {
        // Unselected titles are dark grey #333333; the selected one takes the theme colour.
        return createTitleView(context, title, viewPager, index, Color.parseColor("#333333"),
                ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * 首页样式的指示线：主题色，与标题等宽
     */
    public static IPagerIndicator createHomePagePagerIndicator(Context context) {
        return createIndicator(context, ContextCompat.getColor(context, R.color.colorPrimary), 3);
    }

    /**
     * 直播页样式的标题：浅灰，选中为深色
     */
    public static IPagerTitleView createLivePagerTitleView(Context context, String title, ViewPager viewPager, int index) {
        // Light grey #999999 when unselected, dark grey #333333 when selected.
        return createTitleView(context, title, viewPager, index, Color.parseColor("#999999"),
                Color.parseColor("#333333"));
    }

    /**
     * 直播页样式的指示线：主题色，较粗
     */
    public static IPagerIndicator createLiveIndicator(Context context) {
        return createIndicator(context, ContextCompat.getColor(context, R.color.colorPrimary), 4);
    }

    /**
     * viewPager and index are final because the click listener captures them; index must be this
     * title's page position, or a tap opens the wrong page.
     */
    private static IPagerTitleView createTitleView(Context context, String title, final ViewPager viewPager, final int index,
                                                   int normalColor, int selectedColor) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        // ColorTransitionPagerTitleView blends between these two colours as the pager scrolls from
        // one page to the next.
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    private static IPagerIndicator createIndicator(Context context, int color, float lineHeightDp) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(color);
        // Converts dp to pixels: 3 dp on a screen with density 3.0 gives a 9-pixel line.
        indicator.setLineHeight(lineHeightDp * context.getResources().getDisplayMetrics().density);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }
}
