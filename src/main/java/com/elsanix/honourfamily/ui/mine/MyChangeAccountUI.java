/*
 * Shows the phone number saved at login and a button that opens BandMyPhoneUI to bind another
 * number. The number is read in onResume, not setControlBasis, so coming back from the binding
 * screen shows the value stored at that moment.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.mine.SystemSetting.BandMyPhoneUI;
import com.elsanix.honourfamily.utils.SPUtils;

/**
 * 我的换号界面
 */
@ContentView(R.layout.ui_my_change_account)
public class MyChangeAccountUI extends BaseUI {
    @ViewInject(R.id.tv_band_tel)
    TextView tv_band_tel;
    @ViewInject(R.id.bt_change_band)
    Button bt_change_band;
    /**
     * Key under which SPUtils stores the login phone number.
     */
    private static final String Login_USER_TEL = "tel";//登录手机号

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("我的帐号");
        bt_change_band.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the binding screen with the clicked view's context.
                BandMyPhoneUI.toActivity(v.getContext());
            }
        });
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a number changed on another screen is shown on return.
        String tel = SPUtils.getString(this, Login_USER_TEL);
        tv_band_tel.setText(tel);
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MyChangeAccountUI.class);
        context.startActivity(intent);
    }
}
