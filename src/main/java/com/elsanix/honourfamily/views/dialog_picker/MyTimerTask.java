/*
 * Scrolls LoopView by a fixed distance toward targetIndex, 10 pixels per Timer tick. It posts 1000
 * to redraw after each step and 2000 once less than a pixel remains.
 */
package com.elsanix.honourfamily.views.dialog_picker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 继承自TimerTask
 */
final class MyTimerTask extends TimerTask {

    final int targetIndex;
    final Timer timer;
    final LoopView loopView;
    float distance;
    float velocity;

    MyTimerTask(final LoopView loopView, final int targetIndex, final Timer timer) {
        this.loopView = loopView;
        this.targetIndex = targetIndex;
        this.timer = timer;
        this.distance = 2.147484E09F;
        this.velocity = 0.0F;
    }

    public final void run() {
        // On the first tick, distance is the index gap times the view's l and h. A larger target
        // gives a positive distance and a step of -10 that raises totalScrollY. An equal target
        // gives 0 and ends at once.
        if (distance == 2.147484E09F) {
            distance = (targetIndex - LoopView.getSelectItem(loopView)) * loopView.l * loopView.h;
            if (targetIndex > LoopView.getSelectItem(loopView)) {
                velocity = -1000F;
            } else {
                velocity = 1000F;
            }
        }
        if (Math.abs(distance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int i = (int) ((velocity * 10F) / 1000F);
        // The last step is shortened to what remains, so 25 pixels are covered as 10, 10 and 5.
        if (Math.abs(distance) < Math.abs(i)) {
            i = (int) -distance;
        }
        loopView.totalScrollY = loopView.totalScrollY - i;
        distance = distance + i;
        loopView.handler.sendEmptyMessage(1000);
    }
}
