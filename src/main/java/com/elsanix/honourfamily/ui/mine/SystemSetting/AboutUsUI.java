/*
 * Shows an about-us screen whose body text comes from a server request. setControlBasis sets the
 * title, builds a MySignRulesP with this activity as its view and asks it for the entry keyed "8".
 * The answer comes back through setSignRulesView, which fills tv_context.
 */
package com.elsanix.honourfamily.ui.mine.SystemSetting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.SignRulesBean;
import com.elsanix.honourfamily.presenter.mine.MySignRulesP;
import com.elsanix.honourfamily.ui.base.BaseUI;

/**
 * 关于我们
 */
@ContentView(R.layout.ui_about_us)
public class AboutUsUI extends BaseUI implements MySignRulesP.MySignRulesView {
    @ViewInject(R.id.tv_context)
    TextView tv_context;
    private MySignRulesP mySignRulesP;



    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("关于我们");
        mySignRulesP = new MySignRulesP(this);
        // The request starts as soon as the screen is set up, and nothing in this class sends it
        // again.
        mySignRulesP.getMySignRules("8");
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

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, AboutUsUI.class);
        context.startActivity(intent);
    }

    @Override
    public void setSignRulesView(SignRulesBean result) {
        // A null content leaves whatever text the layout gave tv_context.
        if (result.getContent() != null) {
            tv_context.setText(result.getContent());
        }
    }

}
