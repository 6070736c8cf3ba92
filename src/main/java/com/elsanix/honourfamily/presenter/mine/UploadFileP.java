/*
 * Uploads one local file under a file type chosen by the caller and returns the server's
 * UploadFileBean to the view. A loading dialog is opened before the request starts.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.UploadFileBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.io.File;

public class UploadFileP extends PresenterBase<UploadFileP.uploadFileView> {

    public interface uploadFileView extends BaseView {
        void setuploadFileView(UploadFileBean uploadFileBean);
    }


    public UploadFileP(uploadFileView uploadFileView) {
        super(uploadFileView);
    }

    public void uploadFile(String fileType, File file) {
        getView().showLoadingProgressDialog("");
        // fileType and file are passed through as given. Success runs the base onSuccess before
        // the view gets the bean. Failure runs the base onFailure and then shows the server
        // message as a toast.
        NetworkUtils.getNetworkUtils().uploadFile(fileType, file, new CommonHttpCallback<UploadFileBean>(getView()) {
            @Override
            public void onSuccess(UploadFileBean uploadFileBean) {
                super.onSuccess(uploadFileBean);
                getView().setuploadFileView(uploadFileBean);

            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);

            }
        });
    }
}
