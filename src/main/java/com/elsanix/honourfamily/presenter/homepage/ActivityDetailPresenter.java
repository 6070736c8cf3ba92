/*
 * Loads one activity's detail and starts a live broadcast tied to an activity, reporting each
 * outcome to an ActivityDetailView. Both methods show a progress dialog first, then send a request
 * through NetworkUtils with a CommonHttpCallback built on the view. Successes go to
 * setActivityDetailResult or setAddLiveResult. Only the detail load also reports failure through
 * setActivityDetailLoadFailure, so a failed live start gets no view callback of its own.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.homepage.ActivityDetailBean;
import com.elsanix.honourfamily.beans.live.StartLiveBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

public class ActivityDetailPresenter extends PresenterBase<ActivityDetailPresenter.ActivityDetailView> {

    public ActivityDetailPresenter(ActivityDetailView view) {
        super(view);
    }

    /**
     * The int id is sent as its decimal string, for example 42 becomes "42".
     */
    public void getActivityDetail(int activityId) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getActivityDetail(String.valueOf(activityId), new CommonHttpCallback<ActivityDetailBean>(getView()) {
            @Override
            public void onSuccess(ActivityDetailBean bean) {
                super.onSuccess(bean);
                getView().setActivityDetailResult(bean);
            }

            @Override
            protected String getLoadingErrorHint(String string) {
                // This fixed hint is returned in place of any text built from the error string.
                return "活动获取失败.";
            }

            @Override
            protected void loadError(HttpEnum httpEnum, String msg, String message) {
                // Base error handling runs first, then the view is told the detail is missing so
                // it can react.
                super.loadError(httpEnum, msg, message);
                getView().setActivityDetailLoadFailure();
            }
        });
    }

    /**
     * 添加直播（封装）
     */
    public void addLive(int activity_id, String title, String imgPath, String topics) {
        getView().showLoadingProgressDialog("");
        // The argument order differs from this method's: title, topics, image path, then the
        // activity id as a string.
        NetworkUtils.getNetworkUtils().addLiveFromActivity(title, topics, imgPath, String.valueOf(activity_id), new CommonHttpCallback<StartLiveBean>(getView()) {
            @Override
            public void onSuccess(StartLiveBean bean) {
                super.onSuccess(bean);
                getView().setAddLiveResult(bean);
            }

            @Override
            protected String getLoadingErrorHint(String string) {
                // The fixed hint for a failed start; loadError is not overridden here.
                return "开播失败";
            }

        });
    }


    public interface ActivityDetailView extends BaseView {
        void setActivityDetailResult(ActivityDetailBean bean);

        void setAddLiveResult(StartLiveBean startLiveBean);

        void setActivityDetailLoadFailure();
    }
}
