/*
 * Shows the check-in rules text. setControlBasis creates MySignRulesP and requests the rules with
 * argument "3", and setSignRulesView puts the returned content into tv_rules_context.
 */
package com.elsanix.honourfamily.ui.mine;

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
 * @Description:签到规则
 */

@ContentView(R.layout.ui_sing_in_rules)
public class SignInRules extends BaseUI implements MySignRulesP.MySignRulesView {
    @ViewInject(R.id.tv_rules_context)
    TextView tv_rules_context;
    private MySignRulesP mySignRulesP;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("签到规则");
        mySignRulesP = new MySignRulesP(this);
        // The request is sent during setup and never again, so the rules are fetched once per
        // screen creation.
        mySignRulesP.getMySignRules("3");
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        // No loading target view for this screen.
        return null;
    }
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, SignInRules.class);
        context.startActivity(intent);
    }

    @Override
    public void setSignRulesView(SignRulesBean result) {
        // A null content leaves the text view as the layout defines it.
        if (result.getContent() != null){
            tv_rules_context.setText(result.getContent());
        }
    }
}
