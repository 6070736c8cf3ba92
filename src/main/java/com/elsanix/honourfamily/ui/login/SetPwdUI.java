/*
 * Declares an empty class tagged with the set-password layout, with no behaviour.
 */
package com.elsanix.honourfamily.ui.login;

import com.lidroid.xutils.view.annotation.ContentView;
import com.elsanix.honourfamily.R;

@ContentView(R.layout.ui_setting_psw)
public class SetPwdUI {
}
