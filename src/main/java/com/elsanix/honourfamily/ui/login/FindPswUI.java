/*
 * Runs the first step of password recovery. Tapping tv_find_yzm checks the phone number and asks
 * RegisterP for a verification code with "2". setVerifyMsgData then stores the returned code and
 * phone number and starts a 60-second countdown on the sender. Tapping bt_find_on compares the
 * typed code with the stored code on the device, then sends the stored phone and code to FindPwdP.
 * setFindPwd passes the same pair to SetNewPwdUI and closes this screen. The screen is added to
 * MyApplication under "FindPswUI" and removed under the same key in onDestroy.
 */
package com.elsanix.honourfamily.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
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
import com.elsanix.honourfamily.presenter.login.FindPwdP;
import com.elsanix.honourfamily.presenter.login.RegisterP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.PhoneFormatCheckUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 找回密码
 * 
 */
@ContentView(R.layout.ui_find_psw)
public class FindPswUI extends BaseUI implements View.OnClickListener, RegisterP.RegisterView, FindPwdP.FindPwdView {
	@ViewInject(R.id.tv_find_yzm)
	TextView tv_find_yzm;// 验证码发送Btn
	/**
	 * Set only in setVerifyMsgData. While it is null, equals in ischeck is false, so every typed
	 * code is rejected until a code has been sent.
	 */
	private String mVerifyNum;// 验证码
	@ViewInject(R.id.bt_find_on)
	Button bt_find_on;// 下一步Btn
	private RegisterP mRegisterP;
	private FindPwdP mFindPwdP;
	@ViewInject(R.id.et_find_yzm)
	EditText et_find_yzm;// 验证码显示
	@ViewInject(R.id.et_find_phone)
	EditText et_find_phone;// 输入手机号
	private TimeCount mTimeCount;// 倒计时工具
	/**
	 * Captured when the code arrives. Editing the phone field afterwards does not change what
	 * getFindPwd or SetNewPwdUI receive.
	 */
	private String currentTel;// 当前Tel

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("找回密码");

		tv_find_yzm.setOnClickListener(this);
		bt_find_on.setOnClickListener(this);
		mRegisterP = new RegisterP(this);
		mFindPwdP = new FindPwdP(this);
		// 60000 ms in total, with a tick every 1000 ms.
		mTimeCount = new TimeCount(60000, 1000);
		// Pairs with destoryActivity in onDestroy, which uses the same "FindPswUI" key.
		MyApplication.getInstance().addDestoryActivity(this, "FindPswUI");
	}

	@Override
	protected void prepareData() {

	}

	@Override
	protected void netWork() {

	}

	@Override
	public void onClick(View v) {
		/**
		 * 获取验证码
		 */
		if (v.getId() == R.id.tv_find_yzm) {
			// The empty check comes first, so an empty field shows inputPhone rather than
			// inputRightPhone.
			if (et_find_phone.getText().toString().isEmpty()) {
				ToastUtils.showToast(getResources().getString(R.string.inputPhone));
			} else {
				if (PhoneFormatCheckUtils.isChinaPhoneLegal(et_find_phone.getText().toString())) {
					mRegisterP.getVerifyMsg("2", et_find_phone.getText().toString());
				} else {
					ToastUtils.showToast(getResources().getString(R.string.inputRightPhone));
				}
			}

		}

		/**
		 * 输入验证码没问题就进入下一步
		 */
		if (v.getId() == R.id.bt_find_on) {
			// Passes only when both fields are filled and the typed code matches mVerifyNum
			// exactly. No trimming is done, so a trailing space fails.
			if (ischeck()) {
				mFindPwdP.getFindPwd(currentTel, mVerifyNum);
			}
		}

	}

	/**
	 * 检验
	 * 
	 * @return
	 */
	private boolean ischeck() {
		boolean ischeck = false;
		if (et_find_phone.getText().toString().isEmpty()) {
			ToastUtils.showToast(getResources().getString(R.string.inputPhone));
		} else if (et_find_yzm.getText().toString().isEmpty()) {
			ToastUtils.showToast(getResources().getString(R.string.inputCode));
		} else if (!et_find_yzm.getText().toString().equals(mVerifyNum)) {
			ToastUtils.showToast(getResources().getString(R.string.inputAgainCode));
		} else {
			ischeck = true;
		}
		return ischeck;
	}

	@Override
	public void setRegisterData(LoginBean result) {

	}

	@Override
	public void setVerifyMsgData(SmsCodeBean result) {
		ToastUtils.showToast("验证码发送成功");
		// The countdown starts only on a successful send. If the request fails, the sender stays
		// clickable.
		mTimeCount.start();
		mVerifyNum = result.getCode();
		currentTel = et_find_phone.getText().toString();
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	public static void toActivity(Context context) {
		Intent intent = new Intent(context, FindPswUI.class);
		context.startActivity(intent);
	}

	/**
	 * 成功进入下一步
	 */
	@Override
	public void setFindPwd(String result) {
		// Forwards the stored phone and code, not the current field text.
		SetNewPwdUI.toActivity(this, currentTel, mVerifyNum);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelled before the screen is torn down, so no further ticks reach its views.
		mTimeCount.cancel();
		super.onDestroy();
		MyApplication.getInstance().destoryActivity("FindPswUI");
	}

	class TimeCount extends CountDownTimer {

		// 在new的时候，需要传入两个参数，一个是倒计时总数，一个是时间间隔
		// 参数都是long类型，倒计时总数到了后调用 onFinish()
		// 然后每隔interval调用一次 onTick()
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Initialised when the timer is built in setControlBasis. View injection has already run
		 * by then, so this refers to the injected view.
		 */
		WeakReference<TextView> weakText = new WeakReference<TextView>(tv_find_yzm);

		@Override
		public void onTick(long millisUntilFinished) {
			if (weakText.get() != null) {
				// Uses integer division. For example, 59500 ms left shows 还剩59秒.
				weakText.get().setText("还剩" + millisUntilFinished / 1000 + "秒");
			}
			// Disabled on every tick, so the sender stays unclickable for the whole countdown.
			tv_find_yzm.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// Re-enables the sender and changes its label so another code can be requested.
			tv_find_yzm.setEnabled(true);
			tv_find_yzm.setText("重新获取");
		}
	}
}
