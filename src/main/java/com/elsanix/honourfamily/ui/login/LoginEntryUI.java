/*
 * Entry screen that lets the user choose login or registration. setControlBasis reads the
 * "family_to_login" extra into type and the GUIDE_FINISH extra into Guide_finish. These two values
 * decide which LoginUI or RegisterUI starter runs and what back does. The screen is added to
 * MyApplication under "LoginEntryUI" and removed in onDestroy.
 */
package com.elsanix.honourfamily.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.ui.base.BaseUI;

/**
 * 免登陆
 * 
 */
@ContentView(R.layout.ui_login_entry)
public class LoginEntryUI extends BaseUI implements View.OnClickListener {

	@ViewInject(R.id.bt_entry_register)
	Button bt_entry_register;

	@ViewInject(R.id.bt_entry_login)
	Button bt_entry_login;

	@ViewInject(R.id.rl_login_entry_back)
	RelativeLayout rl_login_entry_back;
	private String type;
	/**
	 * 区分第一次进入程序
	 */
	public static final String GUIDE_FINISH = "Guide_finish";
	private String Guide_finish;

	@Override
	protected void back() {
		// There are three outcomes. A missing or empty value just finishes. "1" opens TabUI and
		// then finishes. Any other non-empty value does nothing, so the screen stays open.
		if (!TextUtils.isEmpty(Guide_finish)) {// 第一次进入
			if ("1".equals(Guide_finish)) {
				Intent intent = new Intent(getActivity(), TabUI.class);
				getActivity().startActivity(intent);
				finish();
			}
		} else { // 非第一次进入
			finish();
		}
	}

	@Override
	protected void setControlBasis() {
		// Both extras are null when the starting intent did not set them.
		type = getIntent().getStringExtra("family_to_login");
		Guide_finish = getIntent().getStringExtra(GUIDE_FINISH);
		rl_login_entry_back.setOnClickListener(this);
		bt_entry_login.setOnClickListener(this);
		bt_entry_register.setOnClickListener(this);
		MyApplication.getInstance().addDestoryActivity(this, "LoginEntryUI");

	}

	@Override
	protected void prepareData() {
	}

	@Override
	protected void netWork() {
	}

	/**
	 * 登陆或注册界面
	 */
	@Override
	public void onClick(View v) {
		// 返回
		if (v.getId() == R.id.rl_login_entry_back) {
			// The back button goes through back() so it follows the same Guide_finish rules.
			back();
		}
		if (v.getId() == R.id.bt_entry_login) {
			// Only the exact value "family_to_login" uses LoginUI.toActivity. A null or different
			// type uses toFirstActivity with Guide_finish, which may itself be null.
			if ("family_to_login".equals(type)) {
				LoginUI.toActivity(v.getContext(), type);
			}else {
				LoginUI.toFirstActivity(v.getContext(), Guide_finish);
			}
		}
		if (v.getId() == R.id.bt_entry_register) {
			// This branch depends on Guide_finish, not on type. Any value other than "1",
			// including null, registers through toActivity with "2".
			if (!"1".equals(Guide_finish)) {
				RegisterUI.toActivity(v.getContext(), "2");
			} else {
				RegisterUI.toFirstActivity(v.getContext(), Guide_finish);
			}
		}
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	/**
	 * Sets no extras, so back only finishes and login goes through toFirstActivity with a null
	 * Guide_finish.
	 */
	public static void toActivity(Context context) {
		Intent intent = new Intent(context, LoginEntryUI.class);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().destoryActivity("LoginEntryUI");
	}

	/**
	 * 跳转登录界面
	 */
	public static void toActivity(Context context, String type) {
		Intent intent = new Intent(context, LoginEntryUI.class);
		intent.putExtra("family_to_login", type);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
