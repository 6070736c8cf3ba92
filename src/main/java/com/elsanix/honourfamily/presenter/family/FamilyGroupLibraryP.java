/*
 * Lists a group's files page by page and requests one file for download. getAttachment returns
 * each page with its page number through ListHttpCallback. downloadGroupFileMes uses a plain
 * HttpBack that handles only success and forwards the raw result string.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpBack;
import com.elsanix.honourfamily.beans.family.FamilyDownLoadBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

public class FamilyGroupLibraryP extends PresenterBase<FamilyGroupLibraryP.FamilyGroupLibraryView> {
    public interface FamilyGroupLibraryView extends BaseListView2{
        void getAttachment(List<FamilyDownLoadBean> list, int page);
        void downloadGroupFileMes(String longHashPrint);
    }
    public FamilyGroupLibraryP(FamilyGroupLibraryView view) {
        super(view);
    }

    //群文件列表
    public void getAttachment(final int page, String from, boolean isShowLoadingView) {
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // Sends page as a string, then from; the page number travels back with the result.
        NetworkUtils.getNetworkUtils().getFamilyAttachment(String.valueOf(page), from, new ListHttpCallback<FamilyDownLoadBean>(getView(), isShowLoadingView) {

            @Override
            public void handleListResult(List<FamilyDownLoadBean> datas) {
                getView().getAttachment(datas, page);
            }
        });
    }

    //下载
    public void downloadGroupFileMes(String from, String m, String to, String type, String id){
        // No loading UI and no failure override, so nothing reaches the view when the request
        // fails.
        NetworkUtils.getNetworkUtils().getGroupFile(from,m,to,type,id, new HttpBack<String>() {
            @Override
            public void onSuccess(String result) {
                getView().downloadGroupFileMes(result);
            }
        });
    }
}
