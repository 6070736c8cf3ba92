/*
 * Drives the login screens end to end under Robolectric. Each test builds an activity, fills its
 * fields and clicks, then checks the toast, the shared preferences, the IM session and the rows in
 * the backend's store. Screens are chained with start, which takes the intent the previous screen
 * launched and builds the next activity from it, so a test follows the same path a user would. SMS
 * codes are read straight out of the store's smsCodes map once the send-code toast appears. setUp
 * and tearDown log the IM client out, and tearDown drains the HTTP client, so no login or late
 * reply crosses into the next test.
 */
package com.elsanix.honourfamily.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.utils.SPUtils;
import com.hyphenate.chat.EMClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import okhttp3.Dispatcher;

/**
 * The login area's jobs, typed and clicked through the screens against the backend stand-in.
 * Seed user: tel 13800000000, password 123456, uid 1.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Seed user's phone. The store resolves it to uid 1 with password 123456, which both the login
     * test and the password-reset test rely on.
     */
    private static final String TEL = "13800000000";
    private Backend backend;

    @Before
    public void setUp() {
        // The assertions read this backend's store to check what the screens sent.
        backend = AppTest.backend();
        // Each test starts with no IM user, so the getCurrentUser check after login can only pass
        // if that login set it.
        EMClient.getInstance().logout(false, null);
    }

    @After
    public void tearDown() {
        // Clears any profile set by thirdPartyLoginThenBindAPhone so a later test does not inherit
        // it.
        UMShareAPI.setTestProfile(null);
        // Replies still on their way (the device token sent after login) land in this test, not
        // in the next one's looper on screens already gone.
        Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Counts queued calls as well as running ones, because a request not yet dispatched would
        // otherwise be missed.
        AppTest.until(() -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        // Runs the callbacks those replies posted to the main looper before the IM logout, so they
        // act on this test's state.
        shadowOf(Looper.getMainLooper()).idle();
        EMClient.getInstance().logout(false, null);
    }

    @Test
    public void logInFromTheEntryScreen() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before performClick.
        LoginEntryUI entry = Robolectric.buildActivity(LoginEntryUI.class).setup().get();
        entry.bt_entry_login.performClick();
        LoginUI ui = start(entry, LoginUI.class);

        ui.et_phone.setText(TEL);
        ui.et_psw.setText("123456");
        ui.bt_login.performClick();
        // Login answers over HTTP, so the test waits for the screen to close instead of asserting
        // right after the click.
        AppTest.until(ui::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getBoolean(ui, "isLogin"));
        // 'c' holds the uid as a string, and the seed user is uid 1.
        assertEquals("1", SPUtils.getString(ui, "c"));
        assertEquals("张三", SPUtils.getString(ui, "nickname"));
        // The IM session uses the account the backend returned for uid 1.
        assertEquals("hf1", EMClient.getInstance().getCurrentUser());
        // The entry screen is closed behind it.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void invalidPhoneIsRefusedBeforeSending() {
        LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
        // A number with a leading 2 is refused with a toast. The assertions follow the click with
        // no wait, so the refusal happens without a server reply.
        ui.et_phone.setText("23800000000");
        ui.et_psw.setText("123456");
        ui.bt_login.performClick();

        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
    }

    @Test
    public void registerWithTheSmsCode() {
        LoginEntryUI entry = Robolectric.buildActivity(LoginEntryUI.class).setup().get();
        entry.bt_entry_register.performClick();
        RegisterUI ui = start(entry, RegisterUI.class);

        ui.et_phone.setText("13900001111");
        ui.tv_yzm.performClick();
        AppTest.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read only after the success toast, when the backend has recorded it for this
        // number.
        ui.et_sendmess.setText(smsCode("13900001111"));
        ui.et_psw.setText("abc123");
        ui.et_psw_again.setText("abc123");
        ui.bt_register.performClick();
        AppTest.until(ui::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getBoolean(ui, "isLogin"));
        assertEquals("13900001111", SPUtils.getString(ui, "tel"));
        // The saved uid must be the one the backend gave the new row, not the seed user's.
        assertEquals(SPUtils.getString(ui, "c"),
                backend.getStore().first("users", "tel", "13900001111").getString("uid"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void smsCodeMustMatchThePhoneAndTheCode() {
        RegisterUI ui = Robolectric.buildActivity(RegisterUI.class).setup().get();
        ui.et_phone.setText("13900002222");
        ui.tv_yzm.performClick();
        AppTest.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = smsCode("13900002222");
        ui.et_psw.setText("abc123");
        ui.et_psw_again.setText("abc123");

        // The code was sent to another phone.
        ui.et_phone.setText("13900003333");
        ui.et_sendmess.setText(code);
        // No code has been sent to 13900003333, so the refusal is about the phone, whatever code
        // is typed.
        ui.bt_register.performClick();
        assertEquals("请先获取该手机号的验证码", ShadowToast.getTextOfLatestToast());

        ui.et_phone.setText("13900002222");
        // Picks a six-digit code that surely differs from the real one. If the sent code is 000000
        // it tries 111111, otherwise 000000.
        ui.et_sendmess.setText(code.equals("000000") ? "111111" : "000000");
        ui.bt_register.performClick();
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        assertFalse(ui.isFinishing());
        // Neither failed attempt may create the user.
        assertNull(backend.getStore().first("users", "tel", "13900002222"));
    }

    @Test
    public void resetAForgottenPassword() {
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        login.tv_forget_psw.performClick();
        FindPswUI find = start(login, FindPswUI.class);

        find.et_find_phone.setText(TEL);
        find.tv_find_yzm.performClick();
        AppTest.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        find.et_find_yzm.setText(smsCode(TEL));
        find.bt_find_on.performClick();
        // FindPswUI closes once the code is accepted and launches SetNewPwdUI, whose intent start
        // then takes.
        AppTest.until(find::isFinishing);
        SetNewPwdUI set = start(find, SetNewPwdUI.class);

        set.et_set_new_pwd.setText("newpwd1");
        set.et_set_new_pwd_again.setText("newpwd1");
        set.bt_set_new_pwd.performClick();
        AppTest.until(set::isFinishing);

        assertEquals("newpwd1", backend.getStore().first("users", "tel", TEL).getString("pwd"));
    }

    @Test
    public void newPasswordsMustMatch() {
        // Built with a bare intent carrying no phone extra. The mismatch is caught on the click,
        // with no wait.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPwdUI.class);
        SetNewPwdUI set = Robolectric.buildActivity(SetNewPwdUI.class, intent).setup().get();
        set.et_set_new_pwd.setText("newpwd1");
        set.et_set_new_pwd_again.setText("newpwd2");
        set.bt_set_new_pwd.performClick();

        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void thirdPartyLoginWithoutThePlatformAppFails() {
        LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
        ui.iv_login_weixin.performClick();
        // No profile is set, so the weixin authorization ends in the failure toast.
        AppTest.until(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));

        // The dialog raised during the attempt must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ui.isFinishing());
        assertFalse(SPUtils.getBoolean(ui, "isLogin"));
    }

    @Test
    public void thirdPartyLoginThenBindAPhone() {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "qq-openid-1");
        profile.put("screen_name", "小明");
        profile.put("gender", "男");
        // UMShareAPI hands this map back as the authorized profile, so the QQ tap succeeds with
        // openid qq-openid-1.
        UMShareAPI.setTestProfile(profile);
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        login.iv_login_qq.performClick();
        AppTest.until(login::isFinishing);
        // A new third-party user is not logged in yet. The login screen closes and launches
        // RegisterUI to bind a phone.
        assertFalse(SPUtils.getBoolean(login, "isLogin"));
        RegisterUI bind = start(login, RegisterUI.class);

        bind.et_phone.setText("13900003333");
        bind.tv_yzm.performClick();
        AppTest.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        bind.et_sendmess.setText(smsCode("13900003333"));
        bind.et_psw.setText("abc123");
        bind.et_psw_again.setText("abc123");
        bind.bt_register.performClick();
        AppTest.until(bind::isFinishing);

        assertTrue(SPUtils.getBoolean(bind, "isLogin"));
        assertEquals("13900003333", SPUtils.getString(bind, "tel"));
        // The bind stores the QQ openid on the new phone's user row as thirdId.
        assertEquals("qq-openid-1", backend.getStore().first("users", "tel", "13900003333").getString("thirdId"));
    }

    @Test
    public void readTheUserAgreement() {
        RegisterUI register = Robolectric.buildActivity(RegisterUI.class).setup().get();
        register.tv_agreement.performClick();
        AgreementRulesUI ui = start(register, AgreementRulesUI.class);

        // The agreement is the rules row of type 6. The screen loads it over HTTP, hence the wait
        // on its text.
        String rules = backend.getStore().first("rules", "type", 6).getString("content");
        AppTest.until(() -> rules.equals(ui.tv_rules_context.getText().toString()));
    }

    /** The SMS the backend sent to tel. */
    @SuppressWarnings("unchecked")
    private String smsCode(String tel) {
        // Reads the store's private smsCodes map, keyed by phone. The result is null if no code
        // was sent to tel.
        return ((Map<String, String>) ReflectionHelpers.getField(backend.getStore(), "smsCodes")).get(tel);
    }

    /** Checks that from opened cls and opens it with the same intent. */
    private static <T extends Activity> T start(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each launch can be taken only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Reusing the launched intent keeps its extras, which the next screen reads.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
