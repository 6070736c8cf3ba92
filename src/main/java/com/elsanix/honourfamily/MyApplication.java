/*
 * Runs one-time setup when the process starts and exposes the running Application through a static
 * getter. onCreate stores the instance, then configures the network helper, its cache folder, the
 * local database and the share SDK; chat setup waits for initEase. A key-to-activity map lets one
 * screen finish another that registered under a string key.
 */
package com.elsanix.honourfamily;

import android.app.Activity;
import android.app.Application;

import com.elsanix.honourfamily.chat.ChatProvider;
import com.elsanix.honourfamily.chat.HonourFamilyHelper;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.hyphenate.easeui.controller.EaseUI;
import com.lidroid.mutils.MUtils;
import com.lidroid.mutils.network.MutilsBaseBean;
import com.lidroid.mutils.network.NetMethod;
import com.lidroid.mutils.utils.MokUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
    /**
     * Null until onCreate has run, so getInstance returns null before that.
     */
    private static MyApplication instance;

    /**
     * 当前用户昵称（环信推送用），不能为 null
     */
    public static String currentUserNick = "";

    /**
     * Screens registered to be closed from elsewhere, by key.
     */
    private Map<String, Activity> destoryActivities = new HashMap<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup calls below, so getInstance already works if any of them
        // reaches it.
        instance = this;
        MUtils.getMUtils().init(this);
        // 接口返回外层结构、默认 POST；超时单位毫秒
        MokUtils.init(MutilsBaseBean.class, NetMethod.POST, new HashMap<String, Boolean>(),
                new HashMap<String, Boolean>(), 15000, 15000, 15000);
        // 接口数据的离线缓存目录，结尾必须带分隔符
        MokUtils.setPath(getCacheDir() + "/");
        // 观看记录、缓存视频和群文件记录的本地库
        WatchHistoryDBUtils.createDb(this, "honour_family.db");
        // 友盟：登录分享用，也让 ContextUtil 拿到应用 Context（TabUI 切页时读 SP 用）
        UMShareAPI.get(this);
    }

    /**
     * 初始化环信聊天（启动页调用）：ChatProvider 提供用户资料，HonourFamilyHelper 注册全局监听
     */
    public void initEase() {
        EaseUI.getInstance().setUserProfileProvider(ChatProvider.getInstance());
        HonourFamilyHelper.getInstance().init(this);
    }

    /**
     * 登录用户的 id，未登录时为 ""
     */
    public String getC() {
        return SPUtils.getString(this, "c");
    }

    public void addDestoryActivity(Activity activity, String key) {
        // A second activity under the same key replaces the first without finishing it, and each
        // entry stays referenced until destoryActivity removes it.
        destoryActivities.put(key, activity);
    }

    /**
     * Finishes the screen registered under key and forgets it; unknown keys do nothing.
     */
    public void destoryActivity(String key) {
        Activity activity = destoryActivities.remove(key);
        // The isFinishing check skips a screen that is already closing, so finish is not called on
        // it twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
