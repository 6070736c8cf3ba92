/*
 * Requests download information for a group file from the video playback screen and hands the raw
 * string reply to the view. It shows no loading UI, and only success reaches the view.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpBack;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.utils.NetworkUtils;

/**
 * 家庭--视频播放页面
 */
public class FamilyVideoPlayP extends PresenterBase<FamilyVideoPlayP.FamilyVideoPlayView> {
    public FamilyVideoPlayP(FamilyVideoPlayView view) {
        super(view);
    }

    /**
     * 下载文件
     *
     * @param groupId  群id
     * @param type     类型
     * @param name     文件名字
     * @param fileType 文件类型
     * @param aid      文件id
     */
    public void downloadGroupFileMes(String groupId, String type, String name, String fileType, String aid) {
        // The method name differs from the request name; aid is the file id, and all five values
        // are forwarded unchanged.
        NetworkUtils.getNetworkUtils().getGroupFile(groupId, type, name, fileType, aid, new HttpBack<String>() {
            @Override
            public void onSuccess(String s) {
                getView().downloadGroupFileMes(s);
            }
        });
    }

    public interface FamilyVideoPlayView extends BaseView {

        void downloadGroupFileMes(String s);
    }
}
