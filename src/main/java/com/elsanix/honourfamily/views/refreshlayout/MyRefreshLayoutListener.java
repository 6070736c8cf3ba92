/*
 * Callback pair that MyRefreshLayout invokes with itself when a refresh or a load-more begins.
 */
package com.elsanix.honourfamily.views.refreshlayout;

import android.view.View;

public interface MyRefreshLayoutListener {

    void onRefresh(View view);

    void onLoadMore(View view);
}
