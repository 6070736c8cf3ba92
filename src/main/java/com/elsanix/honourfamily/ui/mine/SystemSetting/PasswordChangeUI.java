/*
 * Changes the login password and then forces a fresh login. setControlBasis reads the session id
 * and wires the button, and LoginCheck must pass before GetMyModifyPwdP is asked for the change.
 * Its success callback setMyModifyPwdView clears the stored login data, opens the login entry
 * screen and logs out through HonourFamilyHelper. The logout callbacks are moved onto the UI
 * thread before they touch the activity.
 */
package com.elsanix.honourfamily.ui.mine.SystemSetting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.chat.HonourFamilyHelper;
import com.elsanix.honourfamily.presenter.mine.GetMyModifyPwdP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.login.LoginEntryUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 密码修改
 */
@ContentView(R.layout.ui_psw_change)
public class PasswordChangeUI extends BaseUI implements GetMyModifyPwdP.GetMyModifyPwdView {
    @ViewInject(R.id.et_change_old_pwd)
    EditText et_change_old_pwd;

    @ViewInject(R.id.et_change_new_pwd)
    EditText et_change_new_pwd;
    @ViewInject(R.id.et_change_new_pwd_again)
    EditText et_change_new_pwd_again;
    @ViewInject(R.id.bt_change_pwd)
    Button bt_change_pwd;
    private GetMyModifyPwdP mGetMyModifyPwdP;
    /**
     * Sent as the first argument of the modify request. NULL fills the two empty-string arguments
     * that follow c.
     */
    public static final String FLAG_ONLY_SIGN = "1";
    public static final String Login_ONLY_SIGN = "c";//标志会话Id
    public static final String NULL = "";//置为空

    private String c;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("密码修改");
        c = SPUtils.getString(this, Login_ONLY_SIGN);
        mGetMyModifyPwdP = new GetMyModifyPwdP(this);
        bt_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCheck()){
                    // The old and new passwords are sent untrimmed, as typed. The repeat field is
                    // only compared and never sent.
                    mGetMyModifyPwdP.getMyModifyPwd(FLAG_ONLY_SIGN, c, NULL, NULL, et_change_old_pwd.getText().toString(), et_change_new_pwd.getText().toString());
                }
            }
        });
    }

    /**
     * Stops at the first failure and shows one toast: each of the three fields empty, in turn,
     * then a new password shorter than 6, then new and repeat differing. For example "abc12" fails
     * the length check before the match is tested.
     */
    private boolean LoginCheck() {
        boolean valid = true;
        if (TextUtils.isEmpty(et_change_old_pwd.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.inputOldPwd));
            valid = false;
        } else if (TextUtils.isEmpty(et_change_new_pwd.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.inputNewPwd));
            valid = false;
        } else if (TextUtils.isEmpty(et_change_new_pwd_again.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.inputNewPwdAgain));
            valid = false;
        } else if (et_change_new_pwd.getText().toString().length() < 6) {
            ToastUtils.showToast(getResources().getString(R.string.pwdLess));
            valid = false;
        } else if (!et_change_new_pwd.getText().toString().equals(et_change_new_pwd_again.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.inputPwdAgain));
            valid = false;
        }
        return valid;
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
        Intent intent = new Intent(context, PasswordChangeUI.class);
        context.startActivity(intent);
    }

    @Override
    public void setMyModifyPwdView(String result) {
        ToastUtils.showToast("修改成功");
        finish();
        // finish only schedules this activity's end, so it can still start the login entry screen
        // and write preferences after it.
        LoginEntryUI.toActivity(this);
        SPUtils.put(this, "isLogin",false);
        SPUtils.put(this, "login_im_id","");//清空环信的id
        SPUtils.put(this, "login_im_pwd","");//清空环信的密码
        // isLogin, the chat id and password, and the session id are reset one by one before
        // clearData runs.
        SPUtils.put(this, Login_ONLY_SIGN, "");
        SPUtils.clearData(this);
        logout();
        // Also passes "SystemSettingUI" to MyApplication.destoryActivity once logout has started,
        // since the logout result arrives later through the callbacks.
        MyApplication.getInstance().destoryActivity("SystemSettingUI");

    }

    /**
     * 退出登录
     */
    private void logout() {
        // The outcome comes back through the EMCallBack below, and only onSuccess and onError act
        // on it.
        HonourFamilyHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // finish and the EventBus post are run through runOnUiThread. The posted string is
                // the same event BandMyPhoneUI posts after a successful binding.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        EventBus.getDefault().post("constant_event_home_page_tab");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {

                // On failure the user only sees a toast, because the stored login data was already
                // cleared before logout was called.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "退出登录失败", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }

}
