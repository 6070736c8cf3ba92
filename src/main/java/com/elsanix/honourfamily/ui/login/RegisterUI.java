/*
 * Registers a phone account, or links a phone to a third-party login, then signs the user into the
 * Hyphenate chat client and stores the profile locally. Tapping the code link asks RegisterP for
 * an SMS code. setVerifyMsgData then saves that code and the phone it went to, and starts a
 * 60-second countdown on the link. Tapping register checks the fields against those saved values
 * and calls either GetThirdLoginP (type "1") or RegisterP. Both presenter callbacks go through
 * initIMLogin and then initLoginMes, which saves the profile, reports the device token, closes the
 * login screens and leaves.
 */
package com.elsanix.honourfamily.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.login.LoginBean;
import com.elsanix.honourfamily.beans.login.SmsCodeBean;
import com.elsanix.honourfamily.chat.HonourFamilyHelper;
import com.elsanix.honourfamily.presenter.login.GetThirdLoginP;
import com.elsanix.honourfamily.presenter.login.RegisterP;
import com.elsanix.honourfamily.presenter.mine.GetUpdateUserDeviceP;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.PhoneFormatCheckUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

@ContentView(R.layout.ui_register)
public class RegisterUI extends BaseUI
		implements View.OnClickListener, RegisterP.RegisterView, GetThirdLoginP.ThirdLoginView,
		GetUpdateUserDeviceP.GetUpdateUserDeviceView {
	@ViewInject(R.id.et_phone)
	EditText et_phone;
	@ViewInject(R.id.et_sendmess)
	EditText et_sendmess;
	@ViewInject(R.id.et_psw)
	EditText et_psw;
	@ViewInject(R.id.et_psw_again)
	EditText et_psw_again;

	// 请求网络数据
	private RegisterP registerView;
	/**
	 * Used instead of registerView when the screen was opened with type "1", carrying the
	 * third-party account fields read from the intent.
	 */
	private GetThirdLoginP mGetThirdLoginP;

	// 获取环信 设备号
	public static final String DEVICE_TOKENS = "device_tokens";
	/**
	 * Sent the stored device token once login finishes; its answer arrives in
	 * setUpdateUserDeviceView and is ignored.
	 */
	private GetUpdateUserDeviceP getUpdateUserDeviceP;

	// 本地保存的登录信息键
	private static final String Login_IS_LOGIN = "isLogin";
	private static final String Login_ONLY_SIGN = "c";
	private static final String Login_USER_AFBACCOUNT = "zfbAccount";
	private static final String Login_USER_HEADLC = "headlc";
	public static final String Login_USER_LOGIN_HEADICON = "headIcon";
	public static final String Login_USER_LOGIN_ORIGINATE = "originate";
	public static final String Login_USER_LOGIN_TYPE = "type";
	public static final String Login_USER_LOGIN_UNIONID = "unionid";
	private static final String Login_USER_NICKNAME = "nickname";
	private static final String Login_USER_SEX = "sex";
	private static final String Login_USER_SIGN = "sign";
	private static final String Login_USER_TEL = "tel";
	private static final String Login_USER_WXACCOUNT = "wxAccount";

	@ViewInject(R.id.bt_register)
	Button bt_register;
	@ViewInject(R.id.tv_yzm)
	TextView tv_yzm;
	/**
	 * The code returned by the server. isCheck compares the typed code with it, and it is what
	 * gets sent to getRegister.
	 */
	private String mVerifyNum;
	@ViewInject(R.id.tv_agreement)
	TextView tv_agreement;
	/**
	 * Starts at 2 and becomes 1 as soon as the code link is tapped. While it is 2, currentTel is
	 * still null, so tel.equals(currentTel) is false and isCheck stops at the inputRightCode
	 * message.
	 */
	private int index = 2;
	/**
	 * Untrimmed phone text captured when the code arrived. isCheck compares it with the trimmed
	 * tel, so a trailing space typed before requesting the code makes them differ.
	 */
	private String currentTel;
	/**
	 * Built in setControlBasis with 60000 ms total and 1000 ms ticks. onDestroy relies on it
	 * already existing.
	 */
	private TimeCount mTimeCount;

	/**
	 * When this holds "1", initLoginMes opens TabUI before finishing.
	 */
	private String guide_finish;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("注册");
		tv_yzm.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		registerView = new RegisterP(this);
		mGetThirdLoginP = new GetThirdLoginP(this);
		getUpdateUserDeviceP = new GetUpdateUserDeviceP(this);
		guide_finish = getIntent().getStringExtra("Guide_finish");
		type = getIntent().getStringExtra("type");
		unionid = getIntent().getStringExtra("unionid");
		nikeName = getIntent().getStringExtra("nickname");
		headIcon = getIntent().getStringExtra("headIcon");
		sex = getIntent().getStringExtra("sex");
		originate = getIntent().getStringExtra("originate");
		mTimeCount = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks from touching tv_yzm after the activity is destroyed.
		mTimeCount.cancel();
		mTimeCount = null;
		super.onDestroy();
	}

	/**
	 * Runs the checks in order and shows only the first failing message. For example, with a
	 * matching phone, typed code "1234" and mVerifyNum "5678", it stops at inputAgainCode. A
	 * password of "12345" stops at pwdLess. It reads psw_again, so the caller must set that field
	 * first, as onClick does.
	 */
	private boolean isCheck(String tel, String pwd) {
		boolean result = false;
		if (tel.isEmpty()) {
			ToastUtils.showToast(getResources().getString(R.string.inputPhone));
		} else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(et_phone.getText().toString())) {
			ToastUtils.showToast(getResources().getString(R.string.inputRightTel));
		} else if (et_sendmess.getText().toString().isEmpty()) {
			ToastUtils.showToast(getResources().getString(R.string.inputCode));
		} else if (index == 2 && !tel.equals(currentTel)) {
			ToastUtils.showToast(getResources().getString(R.string.inputRightCode));
		} else if (index == 1 && !tel.equals(currentTel)) {
			ToastUtils.showToast(getResources().getString(R.string.inputRightCode));
		} else if (index == 1 && !et_sendmess.getText().toString().equals(mVerifyNum)) {
			ToastUtils.showToast(getResources().getString(R.string.inputAgainCode));
		} else if (pwd.isEmpty()) {
			ToastUtils.showToast(getResources().getString(R.string.inputPwd));
		} else if (pwd.length() < 6) {
			ToastUtils.showToast(getResources().getString(R.string.pwdLess));
		} else if (!pwd.equals(psw_again)) {
			ToastUtils.showToast(getResources().getString(R.string.inputPwdAgain));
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

	@Override
	public void onClick(View v) {
		// The three ids are tested by separate ifs, so exactly one branch runs per click.
		if (v.getId() == R.id.tv_yzm) {
			// Set before the phone is validated, so even a rejected phone switches isCheck to
			// comparing against mVerifyNum.
			index = 1;
			if (et_phone.getText().toString().isEmpty()) {
				ToastUtils.showToast(getResources().getString(R.string.inputPhone));
				return;
			}
			if (PhoneFormatCheckUtils.isChinaPhoneLegal(et_phone.getText().toString())) {
				registerView.getVerifyMsg("1", et_phone.getText().toString());
			} else {
				ToastUtils.showToast(getResources().getString(R.string.inputRightPhone));
			}
		}
		if (v.getId() == R.id.bt_register) {
			String tel = et_phone.getText().toString().trim();
			String pwd = et_psw.getText().toString().trim();
			psw_again = et_psw_again.getText().toString().trim();

			// The server-issued mVerifyNum is sent rather than the typed text; with index 1,
			// isCheck has already required the two to be equal.
			if (isCheck(tel, pwd)) {
				if ("1".equals(type)) {
					mGetThirdLoginP.getThirdLogin(unionid, nikeName, headIcon, sex, originate, tel, pwd);
				} else {
					registerView.getRegister(tel, pwd, mVerifyNum);
				}

			}
		}
		if (v.getId() == R.id.tv_agreement) {
			AgreementRulesUI.toActivity(v.getContext());
		}
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	private String psw_again;

	/**
	 * Passes only the type, so the third-party extras read in setControlBasis come back null.
	 */
	public static void toActivity(Context context, String type) {
		Intent intent = new Intent(context, RegisterUI.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * Passes only Guide_finish, leaving type null, which sends registration through RegisterP.
	 */
	public static void toFirstActivity(Context context, String first) {
		Intent intent = new Intent(context, RegisterUI.class);
		intent.putExtra("Guide_finish", first);
		context.startActivity(intent);
	}

	public static void toActivity(Context context, String type, String unionid, String nikeName, String headIcon,
			String sex, String originate) {
		Intent intent = new Intent(context, RegisterUI.class);
		intent.putExtra("unionid", unionid);
		intent.putExtra("type", type);
		intent.putExtra("nickname", nikeName);
		intent.putExtra("headIcon", headIcon);
		intent.putExtra("sex", sex);
		intent.putExtra("originate", originate);
		context.startActivity(intent);
	}

	// 判断是什么登录方式 成功跳转传值
	private String type;
	private String unionid;
	private String nikeName;
	private String headIcon;
	private String sex;
	private String originate;

	@Override
	public void setRegisterData(final LoginBean result) {
		initIMLogin(result);
	}

	@Override
	public void setVerifyMsgData(SmsCodeBean result) {
		ToastUtils.showToast("验证码发送成功");
		// The countdown starts only after the server confirms, so a failed request leaves the link
		// enabled.
		mTimeCount.start();
		mVerifyNum = result.getCode();
		currentTel = et_phone.getText().toString();
	}

	// 环信登录
	private void initIMLogin(final LoginBean result) {
		// If a chat session already exists, the login call is skipped and only locally stored
		// groups and conversations are loaded.
		if (HonourFamilyHelper.getInstance().isLoggedIn()) {
			// ** 免登陆情况 加载所有本地群和回话
			// **manually load all local groups and
			// conversations in case we are auto login
			EMClient.getInstance().chatManager().loadAllConversations();
			EMClient.getInstance().groupManager().loadAllGroups();
			initLoginMes(result);
			return;
		} else {
			String imId = result.getImId();
			String imPwd = result.getImPwd();
			// An empty id or password only shows a toast; the chat login below is still attempted
			// with those values.
			if (TextUtils.isEmpty(imId)) {
				ToastUtils.showToast(getResources().getString(R.string.im_id_deletion));
			}
			if (TextUtils.isEmpty(imPwd)) {
				ToastUtils.showToast(getResources().getString(R.string.im_pwd_deletion));
			}

			EMClient.getInstance().login(imId, imPwd, new EMCallBack() {
				@Override
				public void onSuccess() {
					Log.d("TAG", "login: onSuccess");
					// ** manually load all local groups and conversations
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					// ** update current user's display name for APNs
					EMClient.getInstance().pushManager().updatePushNickname(MyApplication.currentUserNick.trim());
					// Asks the chat helper's profile manager to fetch the current user's info in
					// the background.
					HonourFamilyHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

					// The chat client answers on its own thread, so the screen is updated on the UI
					// thread, as in LoginUI.
					runOnUiThread(new Runnable() {
						public void run() {
							initLoginMes(result);
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
					Log.d("TAG", "login: onProgress");
				}

				@Override
				public void onError(final int code, final String message) {
					Log.d("TAG", "login: onError: " + code);
					runOnUiThread(new Runnable() {
						public void run() {
							// On failure the dialog is hidden and the screen stays open, so the
							// user can retry; nothing is written to SPUtils.
							hideLoadingProgressDialog();
							Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}

	}

	private void initLoginMes(LoginBean result) {
		// Reached either directly on the UI thread or through runOnUiThread after a fresh chat
		// login.
		hideLoadingProgressDialog();
		// 注册成功并登陆成功后才调用的方法二 获取设备号
		if ("2".equals(type)) {
			// 注册成功
			ToastUtils.showToast("注册成功");
		}
		// Reports the device token stored under DEVICE_TOKENS against the new uid.
		getUpdateUserDeviceP.getUpdateUserDevice(result.getUid(),
				SPUtils.getToken(this, DEVICE_TOKENS));
		// Keys are fixed strings that other screens read back, so renaming one here breaks those
		// reads.
		SPUtils.put(this, Login_IS_LOGIN, true);
		SPUtils.put(this, Login_ONLY_SIGN, result.getUid());
		SPUtils.put(this, Login_USER_TEL, result.getTel());
		SPUtils.put(this, Login_USER_HEADLC, result.getUserIcon());
		SPUtils.put(this, Login_USER_NICKNAME, result.getNickname());
		SPUtils.put(this, Login_USER_SEX, result.getSex());
		SPUtils.put(this, Login_USER_SIGN, result.getSign());
		SPUtils.put(this, Login_USER_AFBACCOUNT, result.getZfbAccount());
		SPUtils.put(this, Login_USER_WXACCOUNT, result.getWxAccount());
		SPUtils.put(this, "login_user_type", result.getType());
		SPUtils.put(this, "login_realName", result.getRealName());
		// Closes the login screens by name, so going back after registering does not return to
		// them.
		MyApplication.getInstance().destoryActivity("LoginUI");
		MyApplication.getInstance().destoryActivity("LoginEntryUI");
		// Posts a plain string event that EventBus subscribers match on to refresh the home tab.
		EventBus.getDefault().post("constant_event_home_page_tab");
		if ("1".equals(guide_finish)) {
			Intent intent = new Intent(getActivity(), TabUI.class);
			getActivity().startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Non-static so it can update tv_yzm directly. It disables the link on each tick and
	 * re-enables it only in onFinish.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_yzm.setEnabled(true);
			tv_yzm.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_yzm.setEnabled(false);
			// Integer division drops the fraction, e.g. 45500 ms left shows 45.
			tv_yzm.setText("还剩" + millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void setThirdLoginView(LoginBean result) {
		initIMLogin(result);// 第三方返回环信
	}

	@Override
	public void setUpdateUserDeviceView(String result) {
		// 登录成功时调佣的方法
	}

}
