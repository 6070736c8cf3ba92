/*
 * Shows a full-screen image passed in the "navig_img" extra, then after 2000 ms opens GuideUI and
 * closes itself.
 */
package com.elsanix.honourfamily.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.mutils.MUtils;
import com.lidroid.mutils.utils.UIManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.GuideUI;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ImageLoader;

/**
 * 引导页-首页
 */
@ContentView(R.layout.ui_homepage_navig)
public class NavigHomePageUI extends BaseUI {

    @ViewInject(R.id.iv_home_page)
    ImageView iv_home_page;

    @Override
    protected void back() {
        // Back removes this screen through UIManager instead of calling finish directly.
        UIManager.getInstance().popActivity(this.getClass());
    }

    @Override
    protected void onCreate() {
        setTranslucentStatus(true);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void setControlBasis() {
        String navig_img = getIntent().getStringExtra("navig_img");
        // common_load_error is shown when the image cannot be loaded.
        ImageLoader.GlideCommonImg(this, navig_img,R.drawable.common_load_error,iv_home_page);
    }

    @Override
    protected void prepareData() {
        MUtils.getMUtils().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if the screen is already finishing when the delay ends, so GuideUI is
                // not opened after the user has left.
                if (!isFinishing()) {
                    Context context = getActivity();
                    Intent intent = new Intent(context, GuideUI.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    protected void netWork() {

    }
}
