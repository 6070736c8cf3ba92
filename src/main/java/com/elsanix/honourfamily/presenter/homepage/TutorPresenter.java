/*
 * Follows or unfollows a tutor and reports back with the tutor id and list position. Both actions
 * show a progress dialog and use the same endpoint, with the fixed first argument "1". They differ
 * only in the last argument: "1" to follow and "0" to unfollow. Each has its own failure hint.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

public class TutorPresenter extends PresenterBase<TutorPresenter.TutorView> {
    public TutorPresenter(TutorView view) {
        super(view);
    }


    /**
     * 关注
     */
    public void attentionTutor(int tutorId, int position) {
        getView().showLoadingProgressDialog("");

        // The last argument "1" marks a follow, and the tutor id goes as a decimal string.
        NetworkUtils.getNetworkUtils().attentionSubscriptionLike("1", String.valueOf(tutorId), "1", new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The id and position return unchanged so the view can update that row.
                getView().setAttentionTutorResult(tutorId, position);
            }

            @Override
            protected String getLoadingErrorHint(String string) {
                return "关注失败.";
            }

        });

    }

    /**
     * 取消关注
     */
    public void cancelAttentionTutor(int tutorId, int position) {
        getView().showLoadingProgressDialog("");

        // The last argument "0" marks an unfollow; everything else matches attentionTutor.
        NetworkUtils.getNetworkUtils().attentionSubscriptionLike("1", String.valueOf(tutorId), "0", new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The position lets the view update the matching row after the server confirms.
                getView().setCancelAttentionTutorResult(tutorId, position);
            }

            @Override
            protected String getLoadingErrorHint(String string) {
                return "取消关注失败.";
            }
        });

    }


    public interface TutorView extends BaseView {
        void setAttentionTutorResult(int tutorId, int position);

        void setCancelAttentionTutorResult(int tutorId, int position);

    }
}
