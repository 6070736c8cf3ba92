/*
 * Runs one step of a fling-style scroll on each Timer tick, moving the shared LoopView's
 * totalScrollY and decaying a velocity toward zero. Each step posts message 1000 to the view's
 * handler. Once the velocity is small, it cancels the Timer and posts 2000 instead.
 */
package com.elsanix.honourfamily.views.dialog_picker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 继承自TimerTask
 */
final class LoopTimerTask extends TimerTask {
    /**
     * Holds the sentinel value until the first tick, which replaces it with the capped
     * startVelocity.
     */
    float velocity;

    final float startVelocity;
    final Timer timer;
    final LoopView loopView;

    LoopTimerTask(final LoopView loopView, final float velocity, final Timer timer) {
        this.loopView = loopView;
        this.startVelocity = velocity;
        this.timer = timer;
        this.velocity = 2.147484E09F;
    }

    public final void run() {
        if (velocity == 2.147484E09F) {
            // The start speed is capped at 2000 either way, so a fling of -3500 begins at -2000.
            if (Math.abs(startVelocity) > 2000F) {
                if (startVelocity > 0.0F) {
                    velocity = 2000f;
                } else {
                    velocity = -2000f;
                }
            } else {
                velocity = startVelocity;
            }
        }
        // Stops once within 20 of zero; starting at 2000 and losing 20 per tick, that takes 99
        // ticks.
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Pixels moved this tick: 2000 gives 20, and any speed under 100 truncates to 0.
        int i = (int) ((velocity * 10F) / 1000F);
        LoopView loopView1 = loopView;
        loopView1.totalScrollY = loopView1.totalScrollY - i;
        // Without looping, scrolling is clamped at the first and last item. The velocity is reset
        // to 40, so after this tick's decay it is 20 and the next tick ends the scroll.
        if (!loopView.isLoop) {
            float itemHeight = loopView.l * loopView.h;
            if (loopView.totalScrollY <= (int) ((float) (-loopView.positon) * itemHeight)) {
                velocity = 40F;
                loopView.totalScrollY = (int) ((float) (-loopView.positon) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((float) (loopView.arrayList.size() - 1 - loopView.positon) * itemHeight)) {
                loopView.totalScrollY = (int) ((float) (loopView.arrayList.size() - 1 - loopView.positon) * itemHeight);
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity = velocity + 20F;
        } else {
            velocity = velocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
