/*
 * Gates a click behind shared precondition checks, passing it to the listener only when every
 * check succeeds.
 */
package com.elsanix.honourfamily.views.listener;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮check的监听，其他诸如登录，网络等前置条件。
 */
public class CheckClickListener implements View.OnClickListener {

    /**
     * Shared by every instance; filled once in the static block, NetworkCheck first, then
     * LoginCheck.
     */
    private static List<Check> sCheckList = new ArrayList<>();

    static {
        sCheckList.add(new NetworkCheck());//网络可到达
        sCheckList.add(new LoginCheck());//已登录
    }

    OnCheckListener mListener;

    public CheckClickListener(OnCheckListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        if (check(v)) {
            mListener.onAllChekSuccess(v);
        }
    }

    /**
     * 核对是否全部OK！
     */
    public static boolean check(View v) {

        // Stops at the first failing check and lets it handle the failure, so later checks are not
        // run.
        for (Check check : sCheckList) {
            if (!check.isChechSuccess(v)) {
                check.checkFailure(v);
                return false;
            }
        }

        return true;
    }
}
