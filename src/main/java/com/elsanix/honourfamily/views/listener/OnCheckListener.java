/*
 * Callback for a click whose precondition checks have all passed.
 */
package com.elsanix.honourfamily.views.listener;

import android.view.View;

public interface OnCheckListener {

    /**
     * 全程OK，所有前置条件都已经满足。
     */
    void onAllChekSuccess(View v);

}
