package com.elsanix.honourfamily.views.dialog_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elsanix.honourfamily.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择控件: a wheel of text rows, the middle one selected. Flings run in LoopTimerTask, taps on
 * another row scroll there with MyTimerTask, and both report back through MessageHandler: 1000
 * redraws, 2000 (motion ended) snaps to the nearest row via b(), which then sends 3000 to report
 * the selection via c().
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    final Handler handler;
    List<String> arrayList = new ArrayList<>();
    /** Whether the rows wrap around; off, the scroll stops at the first and last row. */
    boolean isLoop;
    /** Row height as a multiple of the text height h. */
    float l = 2.0F;
    /** Text height in px. */
    int h;
    /** Row shown in the middle when totalScrollY is 0. */
    int positon;
    /** Scroll from positon in px; positive moves toward later rows. */
    int totalScrollY;

    private LoopListener loopListener;
    private Timer timer;
    private final GestureDetector gestureDetector;
    private final Paint paintOuter;
    private final Paint paintCenter;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paintOuter = createPaint(textSize, getResources().getColor(R.color.views_picker_text));
        paintCenter = createPaint(textSize, getResources().getColor(R.color.views_picker_text_center));
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        h = (int) Math.ceil(fm.descent - fm.ascent);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY += (int) distanceY;
                if (!isLoop) {
                    float itemHeight = l * h;
                    totalScrollY = (int) Math.max(-positon * itemHeight,
                            Math.min((arrayList.size() - 1 - positon) * itemHeight, totalScrollY));
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startTimer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on another row scrolls that row into the middle.
                int rows = Math.round((e.getY() - getHeight() / 2f) / (l * h));
                if (rows != 0) {
                    int target = getSelectItem(LoopView.this) + rows;
                    if (!isLoop) {
                        target = Math.max(0, Math.min(arrayList.size() - 1, target));
                    }
                    startTimer();
                    timer.schedule(new MyTimerTask(LoopView.this, target, timer), 0, 10);
                } else {
                    b(LoopView.this);
                }
                return true;
            }
        });
    }

    private static Paint createPaint(float textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    public void setArrayList(List<String> list) {
        arrayList = list == null ? new ArrayList<String>() : list;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * Puts row position in the middle.
     */
    public void setPosition(int position) {
        positon = position;
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    public int getSelectedItem() {
        return getSelectItem(this);
    }

    /**
     * Index of the row nearest the middle.
     */
    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        int index = loopView.positon + Math.round(loopView.totalScrollY / (loopView.l * loopView.h));
        if (loopView.isLoop) {
            index %= size;
            return index < 0 ? index + size : index;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    /**
     * Motion ended: settles on the nearest row and asks for the selection to be reported.
     */
    static void b(LoopView loopView) {
        float itemHeight = loopView.l * loopView.h;
        loopView.totalScrollY = Math.round(Math.round(loopView.totalScrollY / itemHeight) * itemHeight);
        if (!loopView.isLoop) {
            loopView.totalScrollY = (int) Math.max(-loopView.positon * itemHeight,
                    Math.min((loopView.arrayList.size() - 1 - loopView.positon) * itemHeight, loopView.totalScrollY));
        }
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    /**
     * Reports the selected row to the listener.
     */
    void c() {
        if (loopListener != null) {
            loopListener.onItemSelect(getSelectItem(this));
        }
    }

    private void startTimer() {
        cancelTimer();
        timer = new Timer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!gestureDetector.onTouchEvent(event) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // A drag let go without a fling settles at once.
            b(this);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (l * h * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = l * h;
        float centerY = getHeight() / 2f;
        // The middle row lies between two lines.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintOuter);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintOuter);
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        int change = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = positon + change + i;
            if (isLoop) {
                index %= size;
                if (index < 0) {
                    index += size;
                }
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            canvas.drawText(arrayList.get(index), getWidth() / 2f, y + baseline, paint);
        }
    }
}
