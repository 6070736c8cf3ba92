/*
 * A Check that passes when the stored "isLogin" flag is true. When it fails, it opens the login
 * entry screen from the view's context.
 */
package com.elsanix.honourfamily.views.listener;

import android.view.View;

import com.elsanix.honourfamily.ui.login.LoginEntryUI;
import com.elsanix.honourfamily.utils.SPUtils;

/**
 * 已登录，否则打开登录入口
 */
public class LoginCheck implements Check {

    @Override
    public boolean isChechSuccess(View v) {
        return SPUtils.getBoolean(v.getContext(), "isLogin");
    }

    @Override
    public void checkFailure(View v) {
        LoginEntryUI.toActivity(v.getContext());
    }
}
