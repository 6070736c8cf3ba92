/*
 * Binds a phone number to the current session in two steps. A tap on the send-code label validates
 * the number and asks RegisterP for an SMS code, and setVerifyMsgData then starts a 60-second
 * countdown and remembers the number in tel. A tap on the bind button validates the form and sends
 * the session id, tel and the typed code through GetBindingTelP. On success setBindingTelView
 * stores the number, marks the user logged in, finishes and posts a home-tab event, and onDestroy
 * cancels the countdown.
 */
package com.elsanix.honourfamily.ui.mine.SystemSetting;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.login.LoginBean;
import com.elsanix.honourfamily.beans.login.SmsCodeBean;
import com.elsanix.honourfamily.presenter.login.GetBindingTelP;
import com.elsanix.honourfamily.presenter.login.RegisterP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.PhoneFormatCheckUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号
 */
@ContentView(R.layout.ui_bang_phone)
public class BandMyPhoneUI extends BaseUI implements GetBindingTelP.BindingTelView, View.OnClickListener, RegisterP.RegisterView {
    @ViewInject(R.id.et_bang_tel)
    EditText et_bang_tel;
    @ViewInject(R.id.et_bang_tel_code)
    EditText et_bang_tel_code;
    @ViewInject(R.id.tv_bang_send_code)
    TextView tv_bang_send_code;
    @ViewInject(R.id.bt_band_phone)
    Button bt_band_phone;
    private GetBindingTelP mGetBindingTelP;
    private RegisterP mRegisterP;
    private TimeCount mTimeCount;
    /**
     * Set only once a code has been sent, so the bind request uses the number the code went to
     * even if the field was edited afterwards. Before any code has been sent it is null.
     */
    private String tel;
    public static final String Login_IS_LOGIN = "isLogin";//判断是否登录
    public static final String Login_USER_TEL = "tel";//电话
    private static final String Login_ONLY_SIGN = "c";//标志会话Id


    private String c;

    @Override
    protected void back() {
        // Besides finishing, back passes "LoginUI" to MyApplication.destoryActivity, while the
        // success path only calls finish.
        MyApplication.getInstance().destoryActivity("LoginUI");
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("绑定手机");
        mGetBindingTelP = new GetBindingTelP(this);
        mRegisterP = new RegisterP(this);
        c = SPUtils.getString(this, Login_ONLY_SIGN);
        bt_band_phone.setOnClickListener(this);
        tv_bang_send_code.setOnClickListener(this);
        // 60,000 ms counted in 1,000 ms steps. The timer is created here but only started after a
        // code has been sent.
        mTimeCount = new TimeCount(60 * 1000, 1000);
    }

    @Override
    protected void prepareData() {

    }

    /**
     * Returns false at the first failed check and shows one toast: an empty phone, then a phone
     * failing isChinaPhoneLegal, then an empty code. The phone text is trimmed before both phone
     * checks.
     */
    private boolean bandPhone() {
        boolean valid = true;
        if (TextUtils.isEmpty(et_bang_tel.getText().toString().trim())) {
            ToastUtils.showToast(getResources().getString(R.string.inputPhone));
            valid = false;
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(et_bang_tel.getText().toString().trim())) {
            ToastUtils.showToast(getResources().getString(R.string.inputRightTel));
            valid = false;
        } else if (TextUtils.isEmpty(et_bang_tel_code.getText().toString().trim())) {
            ToastUtils.showToast(getResources().getString(R.string.inputCode));
            valid = false;
        }
        return valid;
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, BandMyPhoneUI.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Empty input gets the inputPhone toast, and a non-empty number that fails the format
        // check gets inputRightPhone. Neither case sends a request.
        if (v.getId() == R.id.tv_bang_send_code) {
            if (TextUtils.isEmpty(et_bang_tel.getText().toString().trim())) {
                ToastUtils.showToast(getResources().getString(R.string.inputPhone));
            } else {
                if (PhoneFormatCheckUtils.isChinaPhoneLegal(et_bang_tel.getText().toString())) {
                    // The countdown is not started here but in setVerifyMsgData, so a failed send
                    // leaves the label clickable.
                    mRegisterP.getVerifyMsg("3", et_bang_tel.getText().toString());

                } else {
                    ToastUtils.showToast(getResources().getString(R.string.inputRightPhone));
                }
            }
        }
        if (v.getId() == R.id.bt_band_phone) {
            if (bandPhone()) {
                // Sends tel from the last successful code send rather than the field's current
                // text, together with the trimmed code.
                mGetBindingTelP.getBindingTel(c, tel, et_bang_tel_code.getText().toString().trim());
            }
        }
    }

    @Override
    public void setRegisterData(LoginBean result) {

    }

    @Override
    public void setVerifyMsgData(SmsCodeBean result) {
        ToastUtils.showToast("验证码发送成功");
        // Starts the resend countdown, whose ticks keep the label disabled until onFinish
        // re-enables it.
        mTimeCount.start();
        tel = et_bang_tel.getText().toString();
    }

    @Override
    public void setBindingTelView(String result) {
        ToastUtils.showToast("绑定成功");
        // Stores the number the code was sent to and bound, marks the user logged in, then
        // finishes and posts the home page tab event.
        SPUtils.put(this, Login_USER_TEL, tel);
        SPUtils.put(this,Login_IS_LOGIN, true);
        finish();
        EventBus.getDefault().post("constant_event_home_page_tab");
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so that no tick touches the views of a destroyed activity.
        mTimeCount.cancel();
        super.onDestroy();
    }

    /**
     * An inner class, so its callbacks can reach tv_bang_send_code directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_bang_send_code.setEnabled(true);
            tv_bang_send_code.setText("重新获取");

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_bang_send_code.setEnabled(false);
            // Integer division drops the fraction, so 42,700 ms left shows as 42 seconds.
            tv_bang_send_code.setText("还剩" + millisUntilFinished / 1000 + "秒");

        }
    }
}
