/*
 * Drives sign-in either by phone and password or by a third-party account, then signs in to the IM
 * service and saves the returned profile to preferences. Password login validates the fields in
 * LoginCheck and calls LoginP. A third-party icon goes through quickLogin, whose listener collects
 * the platform's id, nickname and sex and calls GetThirdLoginP. Both presenters answer through
 * setLoginData or setThirdLoginView, which lead into initIMLogin and then initLoginMes, where the
 * loading dialog is hidden, the device token is reported and the screen is closed. The type field
 * records which path started, so only password logins show a success toast.
 */
package com.elsanix.honourfamily.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EncodeUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.login.LoginBean;
import com.elsanix.honourfamily.chat.HonourFamilyHelper;
import com.elsanix.honourfamily.presenter.login.GetThirdLoginP;
import com.elsanix.honourfamily.presenter.login.LoginP;
import com.elsanix.honourfamily.presenter.mine.GetUpdateUserDeviceP;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.NoDoubleCilckListener;
import com.elsanix.honourfamily.utils.PhoneFormatCheckUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */

@ContentView(R.layout.ui_my_login)
public class LoginUI extends BaseUI implements View.OnClickListener, LoginP.LoginView, GetThirdLoginP.ThirdLoginView,NoDoubleCilckListener.OnNoDoubleClick, GetUpdateUserDeviceP.GetUpdateUserDeviceView {
    private LoginP loginP;
    private GetUpdateUserDeviceP getUpdateUserDeviceP;
    private GetThirdLoginP mGetThirdLoginP;
    /**
     * Read from the extra set by toActivity(Context, String); when it equals "family_to_login",
     * back() also posts the home tab event.
     */
    private String familyToLogin;//家人页面登录
    /**
     * Read from the extra set by toFirstActivity; the value "1" makes a successful login open
     * TabUI before finishing.
     */
    private String guide_finish;

    /**
     * Stored in type by the click handlers and read in initLoginMes.
     */
    public static final int LOGIN_ONLY_TYPE_ONE = 1;//密码登录
    public static final int LOGIN_ONLY_TYPE_TWO = 2;//微信/QQ/微博
    /**
     * Preference keys under which initLoginMes saves the login result; DEVICE_TOKENS is only read
     * here, to report the device token.
     */
    public static final String LOGIN_REALNAME = "login_realName";
    public static final String LOGIN_USER_TYPE = "login_user_type";
    public static final String LOGIN_USER_IS_REAL = "login_user_is_real";
    public static final String LOGIN_USER_VIP_TIME = "vip_time";
    public static final String LOGIN_USER_VIP = "isVip";
    public static final String LOGIN_IM_PWD = "login_im_pwd";
    public static final String LOGIN_IM_ID = "login_im_id";
    public static final String DEVICE_TOKENS = "device_tokens";
    public static final String Login_ONLY_SIGN = "c";
    public static final String Login_USER_HEADLC = "headlc";
    public static final String Login_USER_NICKNAME = "nickname";
    public static final String Login_USER_SEX = "sex";
    public static final String Login_USER_SIGN = "sign";
    public static final String Login_USER_TEL = "tel";
    public static final String Login_USER_AFBACCOUNT = "zfbAccount";
    public static final String Login_USER_WXACCOUNT = "wxAccount";
    public static final String Login_IS_LOGIN = "isLogin";

    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_psw)
    EditText et_psw;
    @ViewInject(R.id.tv_forget_psw)
    TextView tv_forget_psw;
    @ViewInject(R.id.bt_login)
    Button bt_login;
    @ViewInject(R.id.iv_login_weixin)//微信
    ImageView iv_login_weixin;
    @ViewInject(R.id.iv_login_qq)// qq
    ImageView iv_login_qq;
    @ViewInject(R.id.iv_login_weibo)//微博
    ImageView iv_login_weibo;
    private UMShareAPI mShareAPI;
    /**
     * Third-party profile filled by umAuthListener; initLoginMes passes it on to RegisterUI when
     * the account has no phone number.
     */
    String unionid;//用户唯一ID值
    String originate;//来源
    String nikeName;//昵称
    String headIcon;//头像
    String sex;//性别
    private int type;

    /**
     * Routes taps on the three third-party icons to onNoDoubleClick, while the forget-password and
     * login buttons go through onClick.
     */
    NoDoubleCilckListener noDoubleCilckListener = new NoDoubleCilckListener(this);

    @Override
    protected void back() {
        // Leaving the screen this way only posts the home tab event when it was opened with the
        // "family_to_login" extra value.
        if  ("family_to_login".equals(familyToLogin)) {
            EventBus.getDefault().post("constant_event_home_page_tab");
        }
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("登录");
        familyToLogin = getIntent().getStringExtra("family_to_login");
        guide_finish = getIntent().getStringExtra("Guide_finish");
        tv_forget_psw.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        iv_login_weixin.setOnClickListener(noDoubleCilckListener);
        iv_login_qq.setOnClickListener(noDoubleCilckListener);
        iv_login_weibo.setOnClickListener(noDoubleCilckListener);
        loginP = new LoginP(this);
        mGetThirdLoginP = new GetThirdLoginP(this);
        getUpdateUserDeviceP = new GetUpdateUserDeviceP(this);
        // Registered under the key "LoginUI", the same key onDestroy passes to destoryActivity.
        MyApplication.getInstance().addDestoryActivity(this, "LoginUI");
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        // The dialog opens before the view is checked and stays up until umAuthListener's onError
        // or onCancel, an IM login error, or initLoginMes hides it.
        showLoadingProgressDialog("");
        if (v.getId() == R.id.iv_login_weixin) {
            type = LOGIN_ONLY_TYPE_TWO;
            quickLogin(SHARE_MEDIA.WEIXIN);
        }
        if (v.getId() == R.id.iv_login_qq) {
            type = LOGIN_ONLY_TYPE_TWO;
            quickLogin(SHARE_MEDIA.QQ);
        }
        if (v.getId() == R.id.iv_login_weibo) {
            type = LOGIN_ONLY_TYPE_TWO;
            quickLogin(SHARE_MEDIA.SINA);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget_psw) {
            FindPswUI.toActivity(v.getContext());
        }
        if (v.getId() == R.id.bt_login) {
            // Set before validation, so a failed check still leaves type as password login.
            type = LOGIN_ONLY_TYPE_ONE;
            if (LoginCheck()) {
                // Both fields are trimmed before sending, while LoginCheck checks the untrimmed
                // text.
                loginP.getLogin(et_phone.getText().toString().trim(), et_psw.getText().toString().trim());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result on to UMShareAPI so the authorization started in quickLogin
        // can report back through umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //三方登录
    public void quickLogin(SHARE_MEDIA share_media) {
        UMShareConfig config = new UMShareConfig();
        // The config is applied before the request so that getPlatformInfo goes through
        // authorization when fetching user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        mShareAPI = UMShareAPI.get(this);
        mShareAPI.getPlatformInfo(this, share_media, umAuthListener);

    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        private String name;

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Each platform gives its user id under a different key: openid for QQ, unionid for
            // WEIXIN, id for SINA. Sex becomes "1" when gender is "男" and "2" otherwise. originate
            // follows the codes listed beside the QQ case.
            switch (platform) {
                case QQ:
                    unionid = data.get("openid");
                    // The avatar is set to the default server image path, not to a picture from
                    // the platform.
                    headIcon = getResources().getString(R.string.service_host_address_photo) + "img/user.jpg";
                    nikeName = data.get("screen_name");
                    sex = data.get("gender").equals("男") ? "1" : "2";
                    originate = "2"; //四种(1-微信，2-Q-Q，3-微博，4-手机)
                    break;
                case WEIXIN:
                    unionid = data.get("unionid");
                    headIcon = getResources().getString(R.string.service_host_address_photo) + "img/user.jpg";
                    nikeName = data.get("screen_name");
                    sex = data.get("gender").equals("男") ? "1" : "2";
                    originate = "1";
                    break;
                case SINA:
                    unionid = data.get("id");
                    headIcon = getResources().getString(R.string.service_host_address_photo) + "img/user.jpg";
                    nikeName = data.get("screen_name");
                    sex = data.get("gender").equals("男") ? "1" : "2";
                    originate = "3";
                    break;
            }
            // Nicknames are cut to their first six characters, so a ten-character "abcdefghij"
            // becomes "abcdef".
            if (nikeName.length() > 6) {
                name = nikeName.substring(0, 6);
                nikeName = name;
            }
            if (TextUtils.isEmpty(headIcon)) {
                headIcon = getResources().getString(R.string.service_host_address_photo) + "img/user.jpg";
            }
            ToastUtils.showToast("授权成功");
            // headIcon is sent URL-encoded, and the server's answer comes back through
            // setThirdLoginView.
            mGetThirdLoginP.getThirdLogin(unionid, nikeName, enCode(headIcon), sex, originate, "", "");//第三方登录
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showToast("授权失败");
            hideLoadingProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoadingProgressDialog();
        }

    };

    /**
     * 字符串按UTF-8进行URL编码
     */
    private String enCode(String nikeName) {
        // Returns an empty string if encoding throws. For example, "a b/c" becomes "a+b%2Fc".
        String decode = "";
        try {
            decode = URLEncoder.encode(nikeName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decode;
    }

    private boolean LoginCheck() {
        boolean isValid = false;
        // Checks stop at the first failure and show one toast, in this order: empty phone, phone
        // failing isChinaPhoneLegal, then empty password.
        if (et_phone.getText().toString().length() == 0) {
            ToastUtils.showToast(getResources().getString(R.string.inputPhone));
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(et_phone.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.inputRightTel));
        } else if (et_psw.getText().toString().length() == 0) {
            ToastUtils.showToast(getResources().getString(R.string.input_null_num));
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, LoginUI.class);
        context.startActivity(intent);
    }

    public static void toActivity(Context context, String family) {
        Intent intent = new Intent(context, LoginUI.class);
        intent.putExtra("family_to_login", family);
        // FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 引导页登录跳转
     */
    public static void toFirstActivity(Context context,String firstLogin) {
        Intent intent = new Intent(context, LoginUI.class);
        intent.putExtra("Guide_finish", firstLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void setLoginData(final LoginBean result) {
        initIMLogin(result);
    }

    /**
     * 登录IM
     */
    private void initIMLogin(final LoginBean result) {
        // When an IM session already exists, the local conversations and groups are loaded and the
        // stored credentials are not used again.
        boolean isLoggedIn = HonourFamilyHelper.getInstance().isLoggedIn();
        if (isLoggedIn) {
            // 加载本地所有的会话和群组
            EMClient.getInstance().chatManager().loadAllConversations();
            EMClient.getInstance().groupManager().loadAllGroups();
            //登录成功后的方法
            initLoginMes(result);
        } else {
            String imId = result.getImId();
            String imPwd = result.getImPwd();
            // Missing IM credentials only show a toast; the login call below still runs.
            if (TextUtils.isEmpty(imId)) {
                ToastUtils.showToast(getResources().getString(R.string.im_id_deletion));
            }
            if (TextUtils.isEmpty(imPwd)) {
                ToastUtils.showToast(getResources().getString(R.string.im_pwd_deletion));
            }
            // These callbacks may run off the main thread, so the UI work in them is posted with
            // runOnUiThread.
            EMClient.getInstance().login(imId, imPwd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.d("TAG", "login: onSuccess");
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();

                    // 更新当前用户的推送昵称
                    EMClient.getInstance().pushManager().updatePushNickname(MyApplication.currentUserNick.trim());
                    // get user's info
                    HonourFamilyHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                    // initLoginMes touches views and finishes the activity, so it has to run on
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            initLoginMes(result);
                        }
                    });
                }

                //失败
                @Override
                public void onError(int code, final String message) {
                    Log.d("TAG", "login: onError: " + code);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Hides the dialog opened for this attempt and adds the IM error
                            // message to the failure text.
                            hideLoadingProgressDialog();
                            Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.d("TAG", "login: onProgress");
                }
            });
        }
    }


    @Override
    public void setUpdateUserDeviceView(String result) {

    }

    /**
     * 登录成功后的方法
     */
    private void initLoginMes(LoginBean result) {
        hideLoadingProgressDialog();
        // Reports the saved device token for this user id; the reply goes to
        // setUpdateUserDeviceView, which does nothing with it.
        getUpdateUserDeviceP.getUpdateUserDevice(result.getUid(), SPUtils.getToken(this, DEVICE_TOKENS));
        if (type == LOGIN_ONLY_TYPE_ONE) {
            ToastUtils.showToast("登录成功");
        }
        SPUtils.put(this, LOGIN_IM_PWD, result.getImPwd());
        SPUtils.put(this, LOGIN_IM_ID, result.getImId());
        //判断登录之后手机号是否为空
        if (TextUtils.isEmpty(result.getTel())) {
            // Without a phone number the account is sent to RegisterUI with the third-party
            // profile and isLogin is stored as false. The uid and tel are saved only when a phone
            // is present.
            RegisterUI.toActivity(getActivity(), "1", unionid, nikeName, enCode(headIcon), sex, originate);
            SPUtils.put(this, Login_IS_LOGIN, false);
        } else {
            SPUtils.put(this, Login_ONLY_SIGN, result.getUid());
            SPUtils.put(this, Login_USER_TEL, result.getTel());
            SPUtils.put(this, Login_IS_LOGIN, true);
        }
        SPUtils.put(this, Login_USER_HEADLC, result.getUserIcon());
        // The nickname, like the real name below, is saved after UTF-8 decoding.
        SPUtils.put(this, Login_USER_NICKNAME, EncodeUtils.uTF8Decode(result.getNickname()));
        SPUtils.put(this, Login_USER_SEX, result.getSex());
        SPUtils.put(this, Login_USER_SIGN, result.getSign());
        SPUtils.put(this, Login_USER_AFBACCOUNT, result.getZfbAccount());
        SPUtils.put(this, Login_USER_WXACCOUNT, result.getWxAccount());
        SPUtils.put(this, LOGIN_USER_VIP, result.getVip());
        SPUtils.put(this, LOGIN_USER_VIP_TIME, result.getVipTime());
        SPUtils.put(this, LOGIN_USER_IS_REAL, result.getIsReal());
        SPUtils.put(this, LOGIN_USER_TYPE, result.getType());
        SPUtils.put(this, LOGIN_REALNAME, EncodeUtils.uTF8Decode(result.getRealName()));
        // Closes the activity registered as "LoginEntryUI" and tells listeners to switch to the
        // home tab.
        MyApplication.getInstance().destoryActivity("LoginEntryUI");
        EventBus.getDefault().post("constant_event_home_page_tab");
        // Only a login started from the guide flow opens TabUI; otherwise the screen just closes
        // and returns to the previous one.
        if ("1".equals(guide_finish)) {
            Intent intent = new Intent(getActivity(), TabUI.class);
            getActivity().startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void setThirdLoginView(LoginBean result) {
        initIMLogin(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key as the registration in setControlBasis.
        MyApplication.getInstance().destoryActivity("LoginUI");
    }
}
