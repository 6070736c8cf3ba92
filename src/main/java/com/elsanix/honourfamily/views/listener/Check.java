/*
 * A precondition on a view, plus what to do when it fails.
 */
package com.elsanix.honourfamily.views.listener;

import android.view.View;

public interface Check {
    boolean isChechSuccess(View v);
    void checkFailure(View v);
}
