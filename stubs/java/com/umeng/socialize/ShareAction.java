// Stand-in for Umeng's ShareAction (com.umeng.socialize): a share to one platform; no platform app is reachable, so it answers "not installed" unless a test set an answer.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

/**
 * share() never reaches a platform app, and the text and activity go unused. The answer comes only
 * from UMShareAPI's test setting, which defaults to onError "not installed", unlike Umeng, which
 * hands the share to the platform's app.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private Object mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        mMedia = music;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        mMedia = video;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * onStart, then (posted) exactly one of onResult, onError, onCancel.
     */
    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        final Boolean result = UMShareAPI.sTestShareResult;
        UMShareAPI.sLastSharedMedia = mMedia;
        // With no callback the share ends here. In Umeng, a share without a callback still goes to
        // the platform.
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        UMShareAPI.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.onError(platform, UMShareAPI.notInstalled(platform));
                } else if (result) {
                    listener.onResult(platform);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
