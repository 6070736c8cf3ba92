/*
 * Shows a guide screen with a single start button. Clicking it opens the login entry with the
 * guide-finished extra and closes this screen, so going back does not return here. Nothing is
 * prepared or requested, and with no loading target view the base class builds no status-view
 * controller.
 */
package com.elsanix.honourfamily.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.login.LoginEntryUI;

/**
 * 引导页
 */
@ContentView(R.layout.ui_guide)
public class GuideUI extends BaseUI implements View.OnClickListener {

    @ViewInject(R.id.bt_guide_start)
    Button bt_guide_start;

    @Override
    protected void back() {
        // Both the hardware back key and the title-bar back arrow come here, and they only close
        // the guide.
        finish();
    }

    @Override
    protected void setControlBasis() {
        // The base onCreate calls this after injection, so the button field is already filled.
        bt_guide_start.setOnClickListener(this);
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
     * Opens the login entry as the first entry ("Guide_finish" = "1"), so that leaving it goes on
     * to TabUI.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), LoginEntryUI.class);
        intent.putExtra(LoginEntryUI.GUIDE_FINISH, "1");
        startActivity(intent);
        finish();
    }
}
