/*
 * A Check that reads the network state through the clicked view's context. When the network is
 * unavailable, it only shows the no-network toast.
 */
package com.elsanix.honourfamily.views.listener;

import android.view.View;

import com.elsanix.honourfamily.utils.NetUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 网络可到达
 */
public class NetworkCheck implements Check {

    @Override
    public boolean isChechSuccess(View v) {
        return NetUtils.isNetworkAvailable(v.getContext());
    }

    @Override
    public void checkFailure(View v) {
        ToastUtils.showNoNetWorkToast();
    }
}
