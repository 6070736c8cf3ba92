/*
 * Splash screen that starts two requests, for the home-page image and the ad list, then schedules
 * two timers: after 500 ms it initialises the chat SDK and logs in with saved credentials, and
 * after 2000 ms it opens the home-page guide screen and finishes itself. The image URL reaches the
 * next screen only through the navig_img field, which the home-page callback must fill before the
 * 2000 ms timer fires.
 */
package com.elsanix.honourfamily.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.mutils.MUtils;
import com.lidroid.mutils.utils.UIManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.ADBean;
import com.elsanix.honourfamily.beans.login.GetHomePageBean;
import com.elsanix.honourfamily.chat.HonourFamilyHelper;
import com.elsanix.honourfamily.presenter.homepage.ADPresenter;
import com.elsanix.honourfamily.presenter.login.GetHomePageP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.login.NavigHomePageUI;
import com.elsanix.honourfamily.utils.ADManager;
import com.elsanix.honourfamily.utils.KeyWoldUtils;
import com.elsanix.honourfamily.utils.SPUtils;

import java.util.List;

/**
 * 启动界面
 */
@ContentView(R.layout.ui_navig)
public class NavigUI extends BaseUI implements GetHomePageP.HomePageView, ADPresenter.ADView {

    /**
     * First entry of the home-page pages list; stays null until the home-page reply arrives with a
     * non-empty first entry.
     */
    private String navig_img;

    @Override
    protected void netWork() {
    }

    @Override
    protected void back() {
        // Back removes this activity from the UI manager's stack.
        UIManager.getInstance().popActivity(this.getClass());
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    ADPresenter mADPresenter;

    @Override
    protected void setControlBasis() {
        GetHomePageP mGetHomePageP = new GetHomePageP(this);
        mGetHomePageP.getHomePageView();
        mADPresenter = new ADPresenter(this);
        mADPresenter.getADList();
    }

    @Override
    protected void prepareData() {
        // Credentials are read up front on the UI thread and captured as finals for the delayed
        // runnable.
        final String imId = SPUtils.getString(this, "login_im_id");
        final String imPwd = SPUtils.getString(this, "login_im_pwd");

        new Handler().postDelayed(new Runnable() {
            public void run() {
                MyApplication.getInstance().initEase();
                // An existing chat session only needs its conversations loaded; a fresh login is
                // tried only when both the saved id and password are non-empty, otherwise nothing
                // happens.
                if (HonourFamilyHelper.getInstance().isLoggedIn()) {
                    // already logged in, make sure all conversations are loaded
                    EMClient.getInstance().chatManager().loadAllConversations();
                } else if (!TextUtils.isEmpty(imId) && !TextUtils.isEmpty(imPwd)) {
                    EMClient.getInstance().login(imId, imPwd, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // ** manually load all local groups and conversation
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            // update current user's display name for push notifications
                            EMClient.getInstance().pushManager().updatePushNickname(
                                    MyApplication.currentUserNick.trim());
                            // load current user's info
                            HonourFamilyHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, final String message) {
                            // Toasts need the UI thread, so the failure message is posted there
                            // before it is shown.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        }, 500);
        MUtils.getMUtils().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips navigation if the user already left the splash screen during the
                // two-second wait.
                if (!isFinishing()) {
                    Context context = getActivity();
                    Intent intent = new Intent(context, NavigHomePageUI.class);
                    // If the home-page reply arrives later than two seconds, this extra is null.
                    intent.putExtra("navig_img", navig_img);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);

        KeyWoldUtils.getKeyWorld();
    }

    @Override
    public void setHomePageView(GetHomePageBean result) {
        // Both an empty list and an empty first entry leave navig_img unchanged, so the guide
        // screen then gets whatever value it held before.
        if (!result.getPages().isEmpty() && !TextUtils.isEmpty(result.getPages().get(0))) {
            navig_img = result.getPages().get(0);
        }
    }

    @Override
    public void setADListResult(List<ADBean> datas) {
        try {
            // Any exception from checking the ad list for updates is printed and swallowed so the
            // splash flow continues.
            ADManager.checkADListUpdate(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
