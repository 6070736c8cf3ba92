// Stand-in for Umeng's UMShareAPI (com.umeng.socialize): third-party sign-in; no platform app is reachable, so it answers "not installed" unless a test set an answer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;
    private static Map<String, String> sTestProfile;
    static Boolean sTestShareResult;
    static Object sLastSharedMedia;
    private UMShareConfig mConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    /**
     * Each call also sets ContextUtil's context (the application's).
     */
    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * For tests only: the profile that sign-in then completes with; null (the default) answers
     * that the platform app is not installed.
     */
    public static void setTestProfile(Map<String, String> profile) {
        sTestProfile = profile;
    }

    /**
     * For tests only: true answers shares with onResult, false with onCancel; null (the default)
     * answers that the platform app is not installed (onError).
     */
    public static void setTestShareResult(Boolean shared) {
        sTestShareResult = shared;
    }

    /**
     * For tests only: the media (UMWeb, UMImage, ...) of the last share, whatever its answer.
     */
    public static Object getLastSharedMedia() {
        return sLastSharedMedia;
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable("没有安装应用：" + platform);
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile = sTestProfile == null ? null : new HashMap<>(sTestProfile);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (profile == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, notInstalled(platform));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                }
            }
        });
    }

    /**
     * No platform screen is ever opened, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
