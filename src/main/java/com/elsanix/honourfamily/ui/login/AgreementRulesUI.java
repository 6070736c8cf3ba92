/*
 * Shows an agreement text loaded from the server. setControlBasis sets the title, creates a
 * MySignRulesP with this screen as its view and requests the rules with the argument "6". The
 * presenter answers through setSignRulesView, which puts the returned content into
 * tv_rules_context.
 */
package com.elsanix.honourfamily.ui.login;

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
 * 协议规则
 *
 */
@ContentView(R.layout.ui_sing_in_rules)
public class AgreementRulesUI extends BaseUI implements MySignRulesP.MySignRulesView {

    private MySignRulesP mySignRulesP;

    @ViewInject(R.id.tv_rules_context)
    TextView tv_rules_context;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("用户协议");

        mySignRulesP = new MySignRulesP(this);
        // The request is sent once, during control setup. Nothing else on this screen reloads the
        // text.
        mySignRulesP.getMySignRules("6");

    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }


    @Override
    public void setSignRulesView(SignRulesBean result) {
        // If the content is null, the text view keeps whatever text the layout gave it.
        if (result.getContent() != null) {
            tv_rules_context.setText(result.getContent());
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Starts this screen with no extras, so every instance makes the same "6" request.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, AgreementRulesUI.class);
        context.startActivity(intent);
    }
}
