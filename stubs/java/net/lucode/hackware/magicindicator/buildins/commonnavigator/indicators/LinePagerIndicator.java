// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator): a line under the selected title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> mTitles = Collections.emptyList();
    private Integer[] mColors = {0xFF000000};
    private float mLineHeight;
    private int mMode = MODE_MATCH_EDGE;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(Integer... colors) {
        mColors = colors;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    /**
     * The library also has MODE_EXACTLY (2) for a fixed-width line, but this stub knows only 0 and
     * 1, so 2 draws like MODE_MATCH_EDGE.
     */
    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    @Override
    public void onTitlesProvide(List<View> titleViews) {
        mTitles = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mOffset == 0) {
            mPosition = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float left(View title) {
        return mMode == MODE_WRAP_CONTENT ? title.getLeft() + (title.getWidth() - contentWidth(title)) / 2 : title.getLeft();
    }

    private float right(View title) {
        return mMode == MODE_WRAP_CONTENT ? title.getRight() - (title.getWidth() - contentWidth(title)) / 2 : title.getRight();
    }

    private float contentWidth(View title) {
        if (title instanceof TextView) {
            TextView tv = (TextView) title;
            return Math.min(tv.getWidth(), tv.getPaint().measureText(tv.getText().toString()));
        }
        return title.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPosition < 0 || mPosition >= mTitles.size() || mColors.length == 0) {
            return;
        }
        View current = mTitles.get(mPosition);
        View next = mTitles.get(Math.min(mPosition + 1, mTitles.size() - 1));
        float l = left(current) + (left(next) - left(current)) * mOffset;
        float r = right(current) + (right(next) - right(current)) * mOffset;
        // With several colours the library blends from this title's colour to the next one's by
        // the offset, but this stub switches colour at the page boundary.
        mPaint.setColor(mColors[mPosition % mColors.length]);
        canvas.drawRect(l, getHeight() - mLineHeight, r, getHeight(), mPaint);
    }
}
