package com.elsanix.honourfamily.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;

/**
 * Wrappers around the Umeng share SDK. Each share goes straight to the caller's platform and
 * reports to the given listener.
 */
public class ShareUtils {

    /**
     * 调用友盟分享,在回调监听中只有分享文字
     *
     * @param platform 哪个平台分享
     * @param text     文字
     */
    public void shareTextAction(Activity context, SHARE_MEDIA platform, String text, UMShareListener listener) {
        // Shares text only, with no media.
        new ShareAction(context).setPlatform(platform)//传入平台
                .withText(text)
                .setCallback(listener)//回调监听器
                .share();
    }

    /**
     * 网络图片
     *
     * @return
     */
    public static UMImage creatImage(Context context, String netImg) {
        // netImg is a URL that the SDK loads.
        return new UMImage(context, netImg);//网络图片
    }

    /**
     * 指定文件图片,如绝对路径
     *
     * @param context
     * @param filePath
     * @return
     */
    public UMImage creatImage(Context context, File filePath) {
        return new UMImage(context, filePath);//指定文件图片,如绝对路径
    }

    public static UMImage creatImage(Context context, int resourId) {
        return new UMImage(context, resourId);//本地图片资源
    }

    public UMImage creatImage(Context context, Bitmap resourId) {
        return new UMImage(context, resourId);//bitmap文件
    }

    public UMImage creatImage(Context context, byte[] resourId) {
        return new UMImage(context, resourId);//二进制文件
    }

    /**
     * 缩略图
     *
     * @param context
     * @param benImage       缩略图对象
     * @param thumbImageId   缩略图Id
     */
    public void setThumb(Context context, UMImage benImage, int thumbImageId) {
        // Builds a thumbnail from a resource id and sets it on benImage, replacing any earlier
        // one.
        UMImage thumb = new UMImage(context, thumbImageId);
        benImage.setThumb(thumb);
    }

    /**
     * 图片分享
     *
     * @param context
     * @param platform
     * @param text
     * @param listener
     */
    public void shareImageAction(Activity context, SHARE_MEDIA platform, String text, UMShareListener listener, UMImage image) {
        // Shares text and the image together in one action.
        new ShareAction(context).setPlatform(platform)//传入平台
                .withText(text)
                .setCallback(listener)//回调监听器
                .withMedia(image)
                .share();
    }

    /**
     * @param context
     * @param shareWebUrl 网络分享要跳转的链接
     * @param title       标题
     * @param resourId    缩略图
     * @param description 描述
     * @return
     */
    public static UMWeb creatUMWeb(Context context, String shareWebUrl, String title, int resourId, String description) {
        // An empty or null link is replaced with a fixed fallback page.
        UMWeb web = new UMWeb(TextUtils.isEmpty(shareWebUrl) ? "https://www.baidu.com/" : shareWebUrl);
        web.setTitle(title);//标题
        web.setThumb(creatImage(context, resourId));
        web.setDescription(description);//描述
        return web;
    }

    public static UMWeb creatUMWeb(Context context, String shareWebUrl, String title, String netImg, String description) {
        // No fallback here: shareWebUrl is passed as given.
        UMWeb web = new UMWeb(shareWebUrl);
        web.setTitle(title);//标题
        web.setThumb(creatImage(context, netImg));
        web.setDescription(description);//描述
        return web;
    }

    /**
     * 网页分享
     *
     * @param platform      分享平台
     * @param listenerSaler 监听器
     * @param web           分享内容：链接，图片，标题，内容
     *                      分享网址：string ，
     *                      分享内容：缩略图
     *                      分享标题：
     */
    public static void shareWebAction(Activity context, SHARE_MEDIA platform, UMShareListener listenerSaler, UMWeb web) {

        // Sends only the web card. Its title, thumbnail and description come from web.
        new ShareAction(context).setPlatform(platform)
                .setCallback(listenerSaler)//回调监听器
                .withMedia(web)
                .share();
    }


    /**
     * 创建音频对象并设置参数
     *
     * @return
     */
    public UMusic creatMusic(Context context, String resimg, String title, String smallUrl, String thumbUrl, String des) {
        // resimg is the music source passed to UMusic. smallUrl is the page opened when the card
        // is tapped.
        UMusic music = new UMusic(resimg);
        music.setTitle(title);  //显示的标题
        music.setmTargetUrl(smallUrl); //点击后的网址
        music.setThumb(creatImage(context, thumbUrl));  //缩略图
        music.setDescription(des);//显示的描述
        return music;
    }

    /**
     * 音乐分享
     *
     * @param activity
     * @param platform
     * @param text
     * @param listener
     * @param music
     */
    public void shareMusicAction(Activity activity, SHARE_MEDIA platform, String text, UMShareListener listener, UMusic music) {
        new ShareAction(activity).setPlatform(platform)
                .withText(text)
                .setCallback(listener)
                .withMedia(music)
                .share();
    }

    /**
     * 视频分享  参数（context，视频资源图，title，缩略图，描述语）
     *
     * @param context
     * @param resimg
     * @param title
     * @param thumbUrl
     * @param des
     * @return
     */
    public UMVideo creatVideo(Context context, String resimg, String title, String thumbUrl, String des) {
        // resimg is the video source passed to UMVideo. thumbUrl is loaded as a network image.
        UMVideo umVideo = new UMVideo(resimg);
        umVideo.setTitle(title);//视频的标题
        umVideo.setThumb(creatImage(context, thumbUrl));  //视频的缩略图
        umVideo.setDescription(des);//视频的描述
        return umVideo;
    }

    public void shareVideoAction(Activity activity, SHARE_MEDIA platform, String text, UMShareListener listener, UMVideo video) {
        new ShareAction(activity).setPlatform(platform)
                .withText(text)
                .setCallback(listener)
                .withMedia(video)//分享视频
                .share();
    }

}
