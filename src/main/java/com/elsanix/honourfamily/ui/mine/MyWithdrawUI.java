/*
 * Collects a withdrawal amount, checks it against the balance passed in by toActivity, and submits
 * it through GetMyWithdrawCashP once the user confirms in a centered popup. setControlBasis reads
 * the intent extras and a stored value, sets the input hint, starts the rules request and wires
 * the button. A button press runs ischecked, which fills num and intNum, and only on success opens
 * initPopwin. The popup's option rows set index, and its confirm row sends type, the amount and
 * index. The presenter's answer arrives in setMyWithdrawCashView, and the rules text in
 * setSignRulesView.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.SignRulesBean;
import com.elsanix.honourfamily.presenter.mine.GetMyWithdrawCashP;
import com.elsanix.honourfamily.presenter.mine.MySignRulesP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 提现
 */
@ContentView(R.layout.ui_my_withdraw)
public class MyWithdrawUI extends BaseUI implements GetMyWithdrawCashP.getMyWithdrawCashView, MySignRulesP.MySignRulesView {
    /**
     * Intent extra keys written by toActivity and read back in setControlBasis, so both sides must
     * use these same constants.
     */
    private static final String HOBOUR_BALANCE = "honourBalance";
    private static final String Login_ONLY_TYPE = "type";
    /**
     * SharedPreferences key read through SPUtils; its value is passed as the first argument of
     * every withdrawal request.
     */
    private static final String Login_ONLY_SIGN = "c";
    private static final String Login_ONLY_SIGN_TWO = "2";
    private static final String HOBOUR_EXCHANGE = "exchange";
    private String honourBalance;
    private String type;
    private GetMyWithdrawCashP mGetMyWithdrawCashP;
    @ViewInject(R.id.et_my_withdraw_money)
    EditText et_my_withdraw_money;
    @ViewInject(R.id.bt_pop_withdraw)
    Button bt_pop_withdraw;
    private String num;
    /**
     * Payout option sent with the request: 2 is the default and is chosen again by the first row
     * of the popup, 1 is chosen by the second row.
     */
    private int index=2;
    private String exchange;
    /**
     * Integer copy of num, set only when ischecked succeeds; used for the type "2" conversion.
     */
    private int intNum;
    private String c;
    @ViewInject(R.id.tv_rules_contexts)
    TextView tv_rules_contexts;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("提现");
        c=SPUtils.getString(this,Login_ONLY_SIGN);
        // honourBalance, type and exchange all come only from the extras set in toActivity; type
        // is compared with "1" and "2" later.
        honourBalance=getIntent().getStringExtra(HOBOUR_BALANCE);
        type = getIntent().getStringExtra(Login_ONLY_TYPE);
        exchange=getIntent().getStringExtra(HOBOUR_EXCHANGE);
        // Types "1" and "2" get the same hint; any other type leaves the field without one.
        if (type.equals("1")){
            et_my_withdraw_money.setHint("可提现余额为"+honourBalance+"元");
        }
        if (type.equals("2")){
            et_my_withdraw_money.setHint("可提现余额为"+honourBalance+"元");
        }
        mGetMyWithdrawCashP = new GetMyWithdrawCashP(this);
        // Asks for the rules with "2"; the text arrives asynchronously in setSignRulesView.
        new MySignRulesP(this).getMySignRules(Login_ONLY_SIGN_TWO);
        bt_pop_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ischecked();
                if (checked){
                    initPopwin();
                }
            }
        });
    }

    /**
     * Returns true only for a non-zero whole number not above the whole part of the balance, and
     * stores it in num and intNum; every failure shows a toast and returns false.
     */
    private boolean ischecked() {
        boolean b=false;
        num = et_my_withdraw_money.getText().toString().trim();
        // num must parse as an int for either check to run.
        if (!TextUtils.isEmpty(num)&&Integer.parseInt(num)!=0){
            //验证提现的余额
            if (!TextUtils.isEmpty(honourBalance)){
                if (honourBalance.equals("0.00")){
                    ToastUtils.showToast("提现金额不足");
                    return b;
                }
                // Keeps only the digits before the last dot, so a balance of "12.50" allows at
                // most 12; entering 15 gives 12 < 15 and is refused.
                String w = honourBalance.substring(0, honourBalance.lastIndexOf("."));
                int i = Integer.parseInt(w);
                if (i < Integer.parseInt(num)){
                    ToastUtils.showToast("提现金额不足");
                    return b;
                }
            }
            intNum = Integer.parseInt(num);
            b=true;
        }else {
            ToastUtils.showToast(getResources().getString(R.string.input_money_num));
        }
        return b;
    }

    @Override
    protected void prepareData() {

    }
    private void initPopwin(){
        // A new popup is built on each confirmed button press; the final locals are captured by
        // the listeners below.
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_my_withdraw, null);
        final PopupWindow popupWindow=new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView iv_pop_withdraw_diss = (ImageView) inflate.findViewById(R.id.iv_pop_withdraw_diss);
        TextView tv_pop_my_withdraw = (TextView) inflate.findViewById(R.id.tv_pop_my_withdraw);
        LinearLayout ll_pop_withdraw_wx = (LinearLayout) inflate.findViewById(R.id.ll_pop_withdraw_wx);
        LinearLayout ll_pop_withdraw_zfb = (LinearLayout) inflate.findViewById(R.id.ll_pop_withdraw_zfb);
        final ImageView iv_pop_pith_on= (ImageView) inflate.findViewById(R.id.iv_pop_pith_on);
        final ImageView iv_pop_not_pith_on = (ImageView) inflate.findViewById(R.id.iv_pop_not_pith_on);
        // Each row sets index and swaps the two tick images so exactly one row shows as picked.
        ll_pop_withdraw_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=2;
                iv_pop_pith_on.setImageResource(R.drawable.pitch_on);
                iv_pop_not_pith_on.setImageResource(R.drawable.not_pitch_on);;
            }
        });
        ll_pop_withdraw_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=1;
                iv_pop_pith_on.setImageResource(R.drawable.not_pitch_on);
                iv_pop_not_pith_on.setImageResource(R.drawable.pitch_on);
            }
        });
        iv_pop_withdraw_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Confirm dismisses first, then sends the request; the amount sent depends on type.
        tv_pop_my_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (type.equals("2")){
                    // For type "2" the entered amount is multiplied by the exchange value before
                    // sending: 5 with exchange "100" sends "500".
                    Integer avalue = Integer.valueOf(exchange);
                    int result = intNum * avalue;
                    String s = String.valueOf(result);
                    mGetMyWithdrawCashP.getMyWithdrawCash(c,type,s,String.valueOf(index));
                }
                if (type.equals("1")){
                    // For type "1" the text in num is sent unchanged.
                    mGetMyWithdrawCashP.getMyWithdrawCash(c,type,num,String.valueOf(index));
                }
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole activity window while the popup shows; the dismiss listener sets it back
        // to fully opaque.
        backgroundAlpha(0.3f);
        popupWindow.setAnimationStyle(R.style.PopupAnimaFade);
        popupWindow.showAtLocation((View) findViewById(R.id.ll_my_withdraw), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }
    /**
     * Changes the alpha of the activity's own window, so everything under the popup fades
     * together.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
    /**
     * Starts the screen with the balance, type and exchange it needs; setControlBasis reads type
     * without a null check, so callers must pass one.
     */
    public static void toActivity(Context context,String honourBalance,String type,String exchange){
        Intent intent = new Intent(context, MyWithdrawUI.class);
        intent.putExtra(HOBOUR_BALANCE,honourBalance);
        intent.putExtra(Login_ONLY_TYPE,type);
        intent.putExtra(HOBOUR_EXCHANGE,exchange);
        context.startActivity(intent);
    }

    @Override
    public void setMyWithdrawCashView(String result) {
        ToastUtils.showToast("申请已提交，待审核");
        finish();
    }

    @Override
    public void setSignRulesView(SignRulesBean result) {
        // Shows the rules content returned for the request started in setControlBasis.
        tv_rules_contexts.setText(result.getContent());
    }
}
