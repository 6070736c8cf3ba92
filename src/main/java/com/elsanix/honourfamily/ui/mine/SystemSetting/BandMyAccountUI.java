/*
 * Lets the user see and change the weixin and zhifubao accounts tied to the login session, and
 * opens the phone-account screen. setControlBasis reads the session id and any saved account names
 * from SPUtils and shows them. A tap on the weixin or zhifubao row records the choice in index and
 * opens a popup that asks for the account twice. A valid entry goes to UpdateMyUserInfoP. When
 * setupdateMyUserInfoView reports success, that same index and the last confirmed account decide
 * which preference key is overwritten before the screen closes.
 */
package com.elsanix.honourfamily.ui.mine.SystemSetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.presenter.mine.UpdateMyUserInfoP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.mine.MyChangeAccountUI;
import com.elsanix.honourfamily.utils.PhoneFormatCheckUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 绑定账号
 */
@ContentView(R.layout.ui_bang_my_account)
public class BandMyAccountUI extends BaseUI implements View.OnClickListener,UpdateMyUserInfoP.updateMyUserInfoView {
    @ViewInject(R.id.ll_band_phone)
    LinearLayout ll_band_phone;
    @ViewInject(R.id.ll_band_weixin)
    LinearLayout ll_band_weixin;
    @ViewInject(R.id.ll_band_zhifubao)
    LinearLayout ll_band_zhifubao;
    @ViewInject(R.id.tv_band_weixin)
    TextView tv_band_weixin;
    @ViewInject(R.id.tv_band_zhifubao)
    TextView tv_band_zhifubao;
    @ViewInject(R.id.tv_bangd_weixin)
    TextView tv_bangd_weixin;
    @ViewInject(R.id.tv_bangd_zhifubao)
    TextView tv_bangd_zhifubao;
    /**
     * Preference key for the session id, which is sent as the first argument of every update
     * request.
     */
    private static final String Login_ONLY_SIGN = "c";//标志会话Id
    private static final String Login_ONLY_WEIXIN = "wxAccount";//标志微信账号
    private static final String Login_ONLY_ZHIFUBAO = "zfbAccount";//标志支付宝账号
    private UpdateMyUserInfoP myUserInfoP;
    private String c ;
    /**
     * onClick sets this just before the popup opens, and setupdateMyUserInfoView reads it again.
     * Opening the other popup before a reply arrives changes which key the reply is saved under.
     */
    private int index;//1为微信。2为支付宝
    /**
     * Holds the trimmed text of the last confirmed popup entry, so the success callback can store
     * it without reading the popup's fields again.
     */
    private String account;



    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("我的帐号");
        c = SPUtils.getString(this, Login_ONLY_SIGN);
        String weixin = SPUtils.getString(this, Login_ONLY_WEIXIN);
        String zhifubao = SPUtils.getString(this, Login_ONLY_ZHIFUBAO);
        // An empty stored value keeps the layout's default labels, so a row only switches to its
        // amend text and shows the account once one is saved.
        if(!TextUtils.isEmpty(weixin)){
            tv_bangd_weixin.setText(getResources().getString(R.string.mine_amend_weixin));
            tv_band_weixin.setText(weixin);
        }
        if(!TextUtils.isEmpty(zhifubao)){
            tv_bangd_zhifubao.setText(getResources().getString(R.string.mine_amend_zhifubao));
            tv_band_zhifubao.setText(zhifubao);
        }
        ll_band_phone.setOnClickListener(this);
        ll_band_weixin.setOnClickListener(this);
        ll_band_zhifubao.setOnClickListener(this);
        // The presenter is created at the end of setup, and the clicks that lead to a request are
        // only wired here.
        myUserInfoP = new UpdateMyUserInfoP(this);
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but a view has one id, so each click takes at most
        // one branch.
        if (v.getId() == R.id.ll_band_phone) {
            MyChangeAccountUI.toActivity(v.getContext());
        }
        if(v.getId() == R.id.ll_band_weixin){
            index = 1;
            initPopwin();
        }
        if(v.getId() == R.id.ll_band_zhifubao){
            index = 2;
            initPopwin();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, BandMyAccountUI.class);
        context.startActivity(intent);
    }
    private void initPopwin() {
        // A new popup with new input fields is built on every tap, so nothing typed earlier
        // carries over.
        View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_my_band_account, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView iv_pop_account_diss = (ImageView) popView.findViewById(R.id.iv_pop_account_diss);
        TextView tv_account_in = (TextView) popView.findViewById(R.id.tv_account_in);
        final EditText et_input_account = (EditText) popView.findViewById(R.id.et_input_account);
        final EditText et_input_account_again = (EditText) popView.findViewById(R.id.et_input_account_again);

        iv_pop_account_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //绑定网络请求
        tv_account_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account = et_input_account.getText().toString().trim();
                String accountAgain = et_input_account_again.getText().toString().trim();

                // Checks run in order and stop at the first failure, each with its own toast: both
                // fields filled, then both equal, then a format check chosen by index.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accountAgain)) {
                    ToastUtils.showToast(getResources().getString(R.string.mine_import_account));
                } else  {
                    if(!account.equals(accountAgain)){
                        ToastUtils.showToast(getResources().getString(R.string.mine_user_psw_again));
                    }else{
                        if(index == 1){
                            //微信号正则
                            if (!PhoneFormatCheckUtils.isChinaPhoneLegal(account)) {
                                ToastUtils.showToast(getResources().getString(R.string.mine_weixin_account));
                            }else{
                                myUserInfoP.updateMyUserInfo(c,account, "");
                                // The popup closes as soon as the request is sent, before any
                                // reply, and its dismiss listener restores full window alpha.
                                popupWindow.dismiss();
                            }
                        }else if(index == 2){
                            //支付宝邮箱或手机号正则
                            if (!PhoneFormatCheckUtils.isEmail(account)&&!PhoneFormatCheckUtils.isChinaPhoneLegal(account)) {
                                ToastUtils.showToast(getResources().getString(R.string.mine_zhifubao_account));
                            }else{
                                myUserInfoP.updateMyUserInfo(c,"", account);
                                popupWindow.dismiss();
                            }

                        }
                    }

                }
            }
        });

        // Focusable so the popup's EditTexts can take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //popupWindow背景变暗
        backgroundAlpha(0.3f);
        popupWindow.setAnimationStyle(R.style.PopupAnimaFade);
        // Shown centred with no offset over the view with id ll_band_account, which findViewById
        // must find in this activity's layout.
        popupWindow.showAtLocation((View) findViewById(R.id.ll_band_account), Gravity.CENTER, 0, 0);
        // The window is dimmed before the popup shows and is only undimmed here, so every way the
        // popup closes returns the window to alpha 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of one view: 0.3 dims it while the
        // popup is up and 1 restores it.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void setupdateMyUserInfoView(String result) {
        // The reply is saved under the key that matches index. With any other index nothing is
        // stored, but the screen still finishes.
        if(index == 1){
            SPUtils.put(this,Login_ONLY_WEIXIN,account);
        }
        if(index == 2){
            SPUtils.put(this,Login_ONLY_ZHIFUBAO,account);
        }
        finish();
    }
}
