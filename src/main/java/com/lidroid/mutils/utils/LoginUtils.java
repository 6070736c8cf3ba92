/*
 * Provides login-form helpers on one lazily created shared instance. An EditText watcher regroups
 * digits as 3, 4 and 4 separated by spaces and keeps the cursor in place. A countdown locks the
 * verification-code button, keeping the remaining seconds in codeNum, which a reposted runnable
 * reads and decrements. The remaining methods are length and equality checks on the phone, code
 * and password strings.
 */
package com.lidroid.mutils.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.mutils.MUtils;

public class LoginUtils {
	private static LoginUtils loginUtils = null;
	private int codeNum;

	public static LoginUtils getLoginUtils() {
		if (loginUtils == null) {
			loginUtils = new LoginUtils();
		}
		return loginUtils;
	}

	/**
	 * 设置快捷的手机号格式检测
	 *
	 * @param et
	 */
	public void etHandle(final EditText et) {
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int selection = et.getSelectionStart();
				String str0 = et.getText().toString();
				String str1 = "";
				// More than one character changed at once; only an insertion at position 0 that
				// replaced nothing, as when pasting, is regrouped, and the cursor goes to the end.
				if (before + count > 1) {
					if (start == 0 && before == 0) {
						//粘贴鼠标放最后
						str0 = str0.replaceAll(" ", "");
						for (int i = 0; i < str0.length(); i++) {
							if (i == 3) {
								str1 += " " + str0.charAt(i);
							} else if (i == 7) {
								str1 += " " + str0.charAt(i);
							} else {
								str1 += str0.charAt(i);
							}
						}
						et.setText(str1);
						et.setSelection(str1.length());
					}
				} else {
					str0 = str0.replaceAll(" ", "");
					//核对删除
					if (start == 3 && before == 1 && count == 0) {
						str0 = str0.substring(0, 2) + str0.substring(3);
						selection--;
					}
					if (start == 8 && before == 1 && count == 0) {
						str0 = str0.substring(0, 6) + str0.substring(7);
						selection--;
					}

					for (int i = 0; i < str0.length(); i++) {
						if (i == 3) {
							str1 = str1 + " " + str0.charAt(i);
							// Typing a 4th digit leaves the cursor at 4, but "1381" becomes "138
							// 1", so the cursor moves to 5.
							if (before == 0 && selection == 4) {
								selection = 5;
							}
						} else if (i == 7) {
							str1 = str1 + " " + str0.charAt(i);
							if (before == 0 && selection == 9) {
								selection = 10;
							}
						} else {
							str1 = str1 + str0.charAt(i);
						}
					}
					// setText fires this watcher again; the already formatted text then compares
					// equal, which stops the recursion.
					if (!str1.equals(et.getText().toString())) {
						et.setText(str1);
						if (selection <= 0)
							selection = 0;
						if (selection >= str1.length())
							selection = str1.length();
						et.setSelection(selection);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 处理验证按钮的状态
	 *
	 * @param btnCode           验证按钮
	 * @param codeNum           倒计时秒数
	 * @param true_bgdrawable   可点击的背景样式
	 * @param false_bgdrawable  不可点击的背景样式
	 * @param true_textcolor    可点击的文字颜色
	 * @param false_textcolor   不可点击的文字颜色
	 */
	public void handleCode(final Button btnCode, int codeNum, final int true_bgdrawable, final int false_bgdrawable, final int true_textcolor, final int false_textcolor) {
		if (LimitConfig.isLimit()) {
			// Overwrites the shared count, so a second call during a countdown starts another
			// chain that decrements the same field.
			this.codeNum = codeNum;
			MUtils.getMUtils().getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (btnCode != null) {
						// Each tick shows the current count and then decrements it; with codeNum 3
						// the button reads 3, 2, 1 and is re-enabled on the fourth tick.
						if (LoginUtils.this.codeNum == 0) {
							btnCode.setBackgroundResource(true_bgdrawable);
							btnCode.setClickable(true);
							btnCode.setText("获取验证码");
							btnCode.setTextColor(true_textcolor);
						} else {
							btnCode.setBackgroundResource(false_bgdrawable);
							btnCode.setClickable(false);
							btnCode.setText((LoginUtils.this.codeNum--) + "秒后重发");
							btnCode.setTextColor(false_textcolor);
							MUtils.getMUtils().getHandler().postDelayed(this, 1000);
						}
					}
				}
			}, 1000);
		}
	}

	/**
	 * 验证手机号格式
	 *
	 * @param phone
	 * @return true 为正确
	 */
	public boolean checkPhone(String phone) {
		// Only a length of at least 11 and a leading '1' are checked.
		return !(phone == null || phone.length() < 11 || phone.charAt(0) != '1');
	}

	/**
	 * 验证验证码格式
	 *
	 * @param code
	 * @return true 为正确
	 */
	public boolean checkCode(String code) {
		return !(code == null || code.length() < 6);
	}

	/**
	 * 密码验证格式
	 *
	 * @param pwd
	 * @return true 为正确
	 */
	public boolean checkPwd(String pwd) {
		return !(pwd == null || pwd.length() < 6);
	}

	/**
	 * 验证密码输入的一致性
	 *
	 * @param pwd1
	 * @param pwd2
	 * @return true 为一致
	 */
	public boolean checkPwd(String pwd1, String pwd2) {
		// False when pwd1 is null, or when pwd2 is null or differs.
		return !(pwd1 == null || !pwd1.equals(pwd2));
	}
}
