/*
 * Last step of password recovery. It takes the phone and code passed in by toActivity and checks
 * that the two new password fields match and have at least six characters. It then sends them
 * through GetMyModifyPwdP. On success it finishes, closes FindPswUI by name and posts the home tab
 * event.
 */
package com.elsanix.honourfamily.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.presenter.mine.GetMyModifyPwdP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

@ContentView(R.layout.ui_setting_new_psw)
public class SetNewPwdUI extends BaseUI implements GetMyModifyPwdP.GetMyModifyPwdView {
	@ViewInject(R.id.et_set_new_pwd)
	EditText et_set_new_pwd;
	@ViewInject(R.id.et_set_new_pwd_again)
	EditText et_set_new_pwd_again;
	@ViewInject(R.id.bt_set_new_pwd)
	Button bt_set_new_pwd;

	private GetMyModifyPwdP mGetMyModifyPwdP;

	public static final String SET_NEW_PWD_TEL = "tel";
	public static final String SET_NEW_PWD_CODE = "code";
	/**
	 * Fixed first two arguments of getMyModifyPwd in this flow, passed together with a null as the
	 * fifth.
	 */
	public static final String FLAG_ONLY_SIGN = "2";
	public static final String NULL = "";
	private String tel;
	private String code;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("设置新密码");
		tel = getIntent().getStringExtra(SET_NEW_PWD_TEL);
		code = getIntent().getStringExtra(SET_NEW_PWD_CODE);
		mGetMyModifyPwdP = new GetMyModifyPwdP(this);
		bt_set_new_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginCheck()) {
					// Only the second field's text is sent; LoginCheck has already required it to
					// equal the first.
					mGetMyModifyPwdP.getMyModifyPwd(FLAG_ONLY_SIGN, NULL, tel, code, null,
							et_set_new_pwd_again.getText().toString());
				}

			}
		});

	}

	/**
	 * Checks run in order and stop at the first failure. For example, "abc12" typed twice passes
	 * the match check and stops at pwdLess. No trimming is done, so spaces count toward length and
	 * matching.
	 */
	private boolean LoginCheck() {
		boolean result = false;
		if (TextUtils.isEmpty(et_set_new_pwd.getText().toString())) {
			ToastUtils.showToast(getResources().getString(R.string.inputNewPwd));
		} else if (TextUtils.isEmpty(et_set_new_pwd_again.getText().toString())) {
			ToastUtils.showToast(getResources().getString(R.string.inputNewPwdAgain));
		} else if (!et_set_new_pwd.getText().toString().equals(et_set_new_pwd_again.getText().toString())) {
			ToastUtils.showToast(getResources().getString(R.string.inputPwdAgain));
		} else if (et_set_new_pwd.getText().toString().length() < 6) {
			ToastUtils.showToast(getResources().getString(R.string.pwdLess));
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void prepareData() {

	}

	@Override
	protected void netWork() {

	}

	public static void toActivity(Context context, String tel, String code) {
		Intent intent = new Intent(context, SetNewPwdUI.class);
		intent.putExtra(SET_NEW_PWD_TEL, tel);
		intent.putExtra(SET_NEW_PWD_CODE, code);
		context.startActivity(intent);
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	public void setMyModifyPwdView(String result) {
		// 忘记密码界面的
		finish();
		MyApplication.getInstance().destoryActivity("FindPswUI");// 关闭上上连个界面
		EventBus.getDefault().post("constant_event_home_page_tab");
	}

}
