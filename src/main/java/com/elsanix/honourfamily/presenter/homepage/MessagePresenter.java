/*
 * Lists, deletes and updates messages for a MessageView. getMessageList fetches one page and
 * returns the page number with the data. deleteMessage reports the id to the view only after the
 * server confirms the deletion. updateMessage sends a status update and reports nothing back.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.elsanix.honourfamily.beans.homepage.MessageBean;
import com.elsanix.honourfamily.ui.base.BaseListView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.ui.base.callback.CommonListCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

public class MessagePresenter extends PresenterBase<MessagePresenter.MessageView> {
    public MessagePresenter(MessageView view) {
        super(view);
    }


    /**
     * page is final so the callback can return it to the view.
     */
    public void getMessageList(final int page, boolean isShowProgress) {
        if (isShowProgress) {
            getView().showLoadingView("");
        }
        NetworkUtils.getNetworkUtils().getMessageList(String.valueOf(page), new CommonListCallback<MessageBean>(getView(), isShowProgress) {
            @Override
            public void onSuccess(List<MessageBean> messageBeans) {
                super.onSuccess(messageBeans);
                // The page goes back with the list so the view knows which request this answer
                // belongs to.
                getView().setMessageData(page, messageBeans);
            }
        });
    }

    public void deleteMessage(final int messageId) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().deleteMesage(String.valueOf(messageId), new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                // The id captured from the call is returned, so the view removes the local item
                // only once the server accepted the delete.
                getView().deleteMessage(messageId);
            }

            @Override
            protected String getLoadingErrorHint(String string) {
                return "消息删除失败.";
            }
        });
    }


    public void updateMessage(final int messageId) {
        // This call shows no progress dialog and has no view callback; success only runs the base
        // handling.
        NetworkUtils.getNetworkUtils().updateMessageStatus(String.valueOf(messageId), new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

            }
        });
    }


    public interface MessageView extends BaseListView {

        void setMessageData(int page, List<MessageBean> messageBeans);

        void deleteMessage(int messageId);
    }


}
