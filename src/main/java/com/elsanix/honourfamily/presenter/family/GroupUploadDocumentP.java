/*
 * Uploads one file to a group and reports progress and the result to the view. The request goes
 * through NetworkUtils with an OkHttp StringCallback. Progress goes to getProgre as a two-decimal
 * percentage string. The JSON reply is parsed with Gson into GroupUploadFileBean, and
 * uploadSuccess fires only when its status is true. Errors are shown as toasts and never sent to
 * the view. fileId is not part of the request; it only labels the callbacks so the view can tell
 * uploads apart.
 */
package com.elsanix.honourfamily.presenter.family;

import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.elsanix.honourfamily.beans.family.GroupUploadFileBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;

/**
 * 家庭--上传文档
 */
public class GroupUploadDocumentP extends PresenterBase<GroupUploadDocumentP.GroupUploadDocumentView> {
    public GroupUploadDocumentP(GroupUploadDocumentView view) {
        super(view);
    }

    /**
     * 上传文档
     *
     * @param c        接口类型
     * @param groupId  群id
     * @param type     类型
     * @param name     文档名
     * @param fileType 文件类型
     * @param file     上传的文件
     * @param fileId   文件id
     */
    public void uploadFiles(String c, String groupId, String type, String name, final String fileType, File file, final String fileId) {

        // fileType goes both into the request and into each progress callback; fileId is used only
        // in callbacks.
        NetworkUtils.getNetworkUtils().uploadFiles(c, groupId, type, name, fileType, file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "upload error", e);
                // On a network error getProgre is not called again and uploadSuccess never fires,
                // so the view keeps the last progress it received.
                ToastUtils.showToast("文件上传失败");
            }

            @Override
            public void onResponse(String s, int id) {
                Log.d("TAG", "s :" + s);
                Gson gson = new Gson();
                // The status flag in the parsed reply alone decides between success and showing
                // the server's error message.
                GroupUploadFileBean fileBean = gson.fromJson(s, GroupUploadFileBean.class);
                boolean status = fileBean.isStatus();
                if (status) {
                    getView().uploadSuccess(fileId);
                } else {
                    String errorMsg = fileBean.getErrorMsg();
                    Log.d("TAG", "S l" + s.toString());
                    // The server's errorMsg is shown to the user as-is.
                    ToastUtils.showToast(errorMsg);
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // The pattern keeps exactly two decimals: progress 0.456 gives 45.6, formatted as
                // "45.60"; 1.0 gives "100.00"; 0.005 gives ".50", with no leading zero.
                DecimalFormat d = new DecimalFormat("#.00");
                String pro = d.format(progress * 100);
                // fileType and fileId are sent back with every update so the view can find the
                // entry being uploaded.
                getView().getProgre(pro, fileType, fileId);
                Log.d("TAG", "progress  :" + progress);
            }

        });
    }

    public interface GroupUploadDocumentView extends BaseView {

        /**
         * 上传进度
         *
         * @param progre   进度百分比
         * @param fileType 文件类型
         * @param fileId   文件id
         */
        void getProgre(String progre, String fileType, String fileId);

        /**
         * 上传成功返回 文件id
         *
         * @param fileId 文件id
         */
        void uploadSuccess(String fileId);

    }

}
