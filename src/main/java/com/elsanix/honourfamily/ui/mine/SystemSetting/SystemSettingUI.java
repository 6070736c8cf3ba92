/*
 * Settings screen that wires each row to a handler: it flips two stored Wi-Fi switches, clears the
 * cache, checks for a new version, opens other screens and logs out. setControlBasis reads the
 * saved switch states and the installed versionName before any click can use them. A version check
 * goes to UpdateVersionP, which answers through setupdateVersionView; that may lead to initPop,
 * which downloads an APK. hasOwnSignature must accept the file before the system installer is
 * launched. Logout clears preferences first, then starts the IM logout, whose callbacks close the
 * screen or show a toast.
 */
package com.elsanix.honourfamily.ui.mine.SystemSetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetAndroidVersionBean;
import com.elsanix.honourfamily.chat.HonourFamilyHelper;
import com.elsanix.honourfamily.pop.WatchRecordClearDialog;
import com.elsanix.honourfamily.presenter.mine.UpdateVersionP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.DataCleanManager;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.familyDownload.UploadFileManager;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统设置
 */
@ContentView(R.layout.ui_setting_up)
public class SystemSettingUI extends BaseUI implements View.OnClickListener, UpdateVersionP.updateVersionView {
    @ViewInject(R.id.ll_change_psw)
    LinearLayout ll_change_psw;
    @ViewInject(R.id.ll_chear_cache)
    LinearLayout ll_chear_cache;
    @ViewInject(R.id.ll_my_account)
    LinearLayout ll_my_account;
    @ViewInject(R.id.ll_my_versions)
    LinearLayout ll_my_versions;
    @ViewInject(R.id.ll_my_wifi_download)
    LinearLayout ll_my_wifi_download;
    @ViewInject(R.id.ll_my_wifi_play)
    LinearLayout ll_my_wifi_play;
    @ViewInject(R.id.iv_update_icon)
    ImageView iv_update_icon;
    @ViewInject(R.id.ll_about_us)
    LinearLayout ll_about_us;
    @ViewInject(R.id.ll_my_ideo)
    LinearLayout ll_my_ideo;
    @ViewInject(R.id.bt_log_out)
    Button bt_log_out;
    @ViewInject(R.id.iv_wifi_play)
    ImageView iv_wifi_play;
    @ViewInject(R.id.iv_wifi_download)
    ImageView iv_wifi_download;

    // wifi播放视频
    public static final String WIFI_PLAY = "is_not_wifi_play";
    // wifi下载视频
    public static final String WIFI_DOWNlOAD = "is_not_wifi_download";

    /**
     * Holds the stored WIFI_PLAY boolean, inverted: 0 means the preference is true and switch_on
     * is shown, 1 means false and switch_off is shown. onClick keeps the image, the preference and
     * this value in step; flag1 does the same for WIFI_DOWNlOAD.
     */
    int flag = 0;
    int flag1 = 0;

    private UpdateVersionP updateVersionP;

    private String systemVersionNum;//系统固有的本地版本号名

    @Override
    protected void back() {
        finish();
    }

    /**
     * Makes this activity the click listener for every row and for the logout button, and creates
     * the version presenter with this activity as its view. It then loads the switch states and
     * the installed version name that later callbacks rely on.
     */
    @Override
    protected void setControlBasis() {
        setTitle("设置");
        ll_my_account.setOnClickListener(this);
        ll_change_psw.setOnClickListener(this);
        ll_chear_cache.setOnClickListener(this);
        ll_my_versions.setOnClickListener(this);
        ll_my_wifi_play.setOnClickListener(this);
        ll_my_wifi_download.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_my_ideo.setOnClickListener(this);
        bt_log_out.setOnClickListener(this);
        updateVersionP = new UpdateVersionP(this);
        // Registered under the key "SystemSettingUI", and onDestroy removes it by the same key, so
        // the two strings must stay identical.
        MyApplication.getInstance().addDestoryActivity(this, "SystemSettingUI");
        // Example: a stored true gives flag 0 and the switch_on image, while a stored false gives
        // flag 1 and switch_off.
        flag = SPUtils.getBoolean(this, WIFI_PLAY) ? 0 : 1;
        flag1 = SPUtils.getBoolean(this, WIFI_DOWNlOAD) ? 0 : 1;
        iv_wifi_play.setImageResource(flag == 0 ? R.drawable.switch_on : R.drawable.switch_off);
        iv_wifi_download.setImageResource(flag1 == 0 ? R.drawable.switch_on : R.drawable.switch_off);
        PackageManager manager = getPackageManager();
        // The version name is read once here so setupdateVersionView can compare without another
        // lookup; a failure is only logged.
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            systemVersionNum = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void netWork() {
    }

    /**
     * Each branch tests a different view id, so one click runs at most one branch even though
     * these are separate ifs, not an else-if chain.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_my_account) {
            //修改绑定账号
            BandMyAccountUI.toActivity(v.getContext());
        }
        if (v.getId() == R.id.ll_change_psw) {
            //修改密码
            PasswordChangeUI.toActivity(v.getContext());
        }
        if (v.getId() == R.id.ll_chear_cache) {
            //清除缓存
            DataCleanManager.clearAllCache(this);
            WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(v.getContext());
            builder.setTitle("已清除缓存");
            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.creates().show();
        }
        if (v.getId() == R.id.ll_my_versions) {
            //版本更新
            updateVersionP.getUpdateVersion();
        }
        if (v.getId() == R.id.ll_my_wifi_play) {
            // From flag 0 (on), a tap turns the switch off and stores false; from flag 1, it turns
            // it on and stores true. Two taps therefore return to the starting state.
            if (flag == 0) {
                iv_wifi_play.setImageResource(R.drawable.switch_off);
                SPUtils.put(this, WIFI_PLAY, false);
                flag = 1;
            } else {
                iv_wifi_play.setImageResource(R.drawable.switch_on);
                SPUtils.put(this, WIFI_PLAY, true);
                flag = 0;
            }
        }
        if (v.getId() == R.id.ll_my_wifi_download) {
            // Same toggle as the play switch, applied to WIFI_DOWNlOAD and flag1.
            if (flag1 == 0) {
                iv_wifi_download.setImageResource(R.drawable.switch_off);
                SPUtils.put(this, WIFI_DOWNlOAD, false);
                flag1 = 1;
            } else {
                iv_wifi_download.setImageResource(R.drawable.switch_on);
                SPUtils.put(this, WIFI_DOWNlOAD, true);
                flag1 = 0;
            }
        }
        if (v.getId() == R.id.ll_about_us) {
            //关于荣耀家族
            AboutUsUI.toActivity(v.getContext());
        }
        if (v.getId() == R.id.ll_my_ideo) {
            //意见反馈
            HelpFeedbackUI.toActivity(v.getContext());
        }
        if (v.getId() == R.id.bt_log_out) {
            //退出登录
            SPUtils.put(this, "isLogin", false);
            // First the login flag and the IM credentials are blanked, then the upload manager is
            // torn down and SPUtils.clearData runs, and only then does the IM logout start. The
            // screen closes in the logout callback, not here.
            SPUtils.put(this, "login_im_id", "");
            SPUtils.put(this, "login_im_pwd", "");
            SPUtils.put(this, "c", "");
            UploadFileManager.instance(getApplicationContext()).destroy();
            SPUtils.clearData(this);
            logout();
        }
    }

    /**
     * Logs out through HonourFamilyHelper with false as the first argument. On success the
     * activity finishes and the string "constant_event_home_page_tab" is posted on the default
     * EventBus; on error a toast reports the failure and the screen stays open. Progress reports
     * are ignored.
     */
    private void logout() {
        HonourFamilyHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // runOnUiThread makes finish and the post run on the main thread, whatever thread
                // delivers the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        EventBus.getDefault().post("constant_event_home_page_tab");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "退出登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Starts this screen with no extras, since setControlBasis reads everything it needs from
     * preferences and the package manager.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, SystemSettingUI.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().destoryActivity("SystemSettingUI");
    }

    @Override
    public void setupdateVersionView(final GetAndroidVersionBean result) {
        String AppversionNum = result.getVersionName();
        if (systemVersionNum.equals(AppversionNum)) {
            //版本号一致，提示当前已是最新版
            initNotUpdate();
        } else {
            //不相同 提示更新
            WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(this);
            builder.setTitle("有新版本是否更新");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The prompt is dismissed before the download starts, so only the progress
                    // dialog stays on screen.
                    initPop(result.getVersionName(), result.getUrl());
                }
            });

            builder.creates().show();


        }
    }

    private void initNotUpdate() {
        WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(this);
        builder.setTitle("当前已是最新版本");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.creates().show();
    }

    /**
     * Downloads the APK into the external storage root under a name built from the server version:
     * version "2.0" becomes "荣耀家族_2.0.apk". A non-cancelable progress dialog covers the download
     * and is dismissed on both error and success; an error shows nothing further.
     */
    private void initPop(String name, String url) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("下载中...");
        progressDialog.show();
        String filepath = Environment.getExternalStorageDirectory().getPath();
        String fileName = "荣耀家族_" + name + ".apk";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(filepath, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        progressDialog.dismiss();
                        // The installer is launched only after hasOwnSignature passes; a file that
                        // fails is deleted and a toast is shown.
                        if (!hasOwnSignature(file)) {
                            file.delete();
                            Toast.makeText(SystemSettingUI.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The downloaded file is handed to the system installer as a file Uri with
                        // the APK MIME type.
                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        SystemSettingUI.this.startActivity(intent);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction, so 0.37 becomes 37 on the 0–100 scale set by
                        // setMax.
                        progressDialog.setProgress((int) (100 * progress));
                    }
                });

    }

    /**
     * Returns true only when all of these hold: the archive parses, it carries at least one
     * signature, and it declares this app's package name. Its signature array must also equal the
     * installed package's array, element by element in the same order. Any exception yields false.
     */
    private boolean hasOwnSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
