/*
 * Displays VIP service agreement text supplied by the caller: toActivity puts the string into the
 * launch Intent, setControlBasis reads it back into the text view, and back simply finishes the
 * activity.
 */
package com.elsanix.honourfamily.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseUI;

/**
 * @Description VIP服务协议
 */
@ContentView(R.layout.activity_vip_server_protoco)
public class VipServiceProtocolUI extends BaseUI {
    @ViewInject(R.id.tv_vip_service_protoco_text)
    TextView tv_vip_service_protoco_text;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("VIP服务协议");
        tv_vip_service_protoco_text.setText(getIntent().getStringExtra("vip_server_protocol"));
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The extra key must equal the one read in setControlBasis, or the text view stays empty.
     */
    public static void toActivity(Context context, String vip_server_protocol) {
        Intent toSysInfoList = new Intent(context, VipServiceProtocolUI.class);
        toSysInfoList.putExtra("vip_server_protocol", vip_server_protocol);
        context.startActivity(toSysInfoList);
    }
}
