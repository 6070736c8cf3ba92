/*
 * Turns the timer tasks' messages into work on the handler's Looper: 1000 redraws the view, 2000
 * calls LoopView.b and 3000 calls loopView.c.
 */
package com.elsanix.honourfamily.views.dialog_picker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(final LoopView loopView) {
        this.loopView = loopView;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1000)
            loopView.invalidate();
        if (msg.what == 2000) {
            LoopView.b(loopView);
        } else if (msg.what == 3000) {
            loopView.c();
        }
        super.handleMessage(msg);
    }
}
