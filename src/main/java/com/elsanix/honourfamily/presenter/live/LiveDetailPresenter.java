/*
 * Handles the live room screen's requests: the room detail (on first entry or on reconnect),
 * ending or leaving a broadcast, following and unfollowing, loading a user card, loading the
 * report list and filing a report, and refreshing room info. Each public method makes one request
 * whose callback routes to one LiveDetailView hook; most show a progress dialog first and set a
 * fixed failure hint. The presenter keeps no state of its own, so callers pass in any context the
 * view needs back in the reply, such as isAnchor or the follow type.
 */
package com.elsanix.honourfamily.presenter.live;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.beans.live.LiveInfoBean;
import com.elsanix.honourfamily.beans.live.ReportListBean;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

/**
 * 直播详情
 */
public class LiveDetailPresenter extends PresenterBase<LiveDetailPresenter.LiveDetailView> {

    /**
     * Tags the caller passes to attention or cancelAttention; they are never sent to the server
     * and are only returned unchanged through setAttentionResult or setCancelAttentionResult, so
     * the view can tell the two follow actions apart.
     */
    public static final int TYPE_ATTENTION_TUTOR = 2334;      // 关注导师
    public static final int TYPE_ATTENTION_USER = 2335;      // 关注用户

    public LiveDetailPresenter(LiveDetailView view) {
        super(view);
    }

    /**
     * 获取 直播详情，是否正在 直播
     *
     * @param liveId      直播 ID
     * @param isReconnect 是否为重新连接
     * @param isAnchor    是否为主播
     */
    public void getLiveDetail(int liveId, boolean isReconnect, final boolean isAnchor) {

        // On reconnect no progress dialog is shown; the flag is also passed to the request itself
        // and below decides which view hook gets the result.
        if (!isReconnect) {
            getView().showLoadingProgressDialog("");
        }

        NetworkUtils.getNetworkUtils().getLiveDetail(String.valueOf(liveId), isReconnect, new CommonHttpCallback<LiveDetailBean>(getView()) {

            @Override
            public void onSuccess(LiveDetailBean result) {
                super.onSuccess(result);
                // One request has two outcomes: a reconnect goes to setReconnectResult along with
                // isAnchor, while a first load goes to setLiveDetailResult, so getLiveDetail(7,
                // true, false) ends in setReconnectResult(detail, false).
                if (isReconnect)
                    LiveDetailPresenter.this.getView().setReconnectResult(result, isAnchor);
                else
                    LiveDetailPresenter.this.getView().setLiveDetailResult(result);
            }

            @Override
            protected String getLoadingErrorHint(String error) {
                return "直播间打开失败.";
            }

            @Override
            protected void loadError(HttpEnum httpEnum, String code, String error) {
                // Every error code ends in setLiveDetailFailure, and because super is not called,
                // the inherited loadError handling does not run here.
                LiveDetailPresenter.this.getView().setLiveDetailFailure();
            }

        });

    }

    /**
     * 结束直播
     *
     * @param liveId 直播 id
     */
    public void endLive(int liveId) {

        getView().showLoadingProgressDialog("");

        // Uses the same endpoint as EndLivePresenter.endLive, but here a failure only supplies a
        // hint and no view hook is called on error.
        NetworkUtils.getNetworkUtils().getEndLive(String.valueOf(liveId), new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LiveDetailPresenter.this.getView().setEndLiveResult();
            }

            @Override
            protected String getLoadingErrorHint(String error) {
                return "结束直播失败.";
            }

        });

    }

    /**
     * 关注
     *
     * @param followId 导师id
     * @param type     关注成功后 p层回调 type 类型
     *                 2334、关注导师  2335、关注用户
     */
    public void attention(int followId, final int type) {

        getView().showLoadingProgressDialog("");

        // attention and cancelAttention make the same call and differ only in the last argument,
        // "1" in attention and "0" in cancelAttention, and in which view hook receives type.
        NetworkUtils.getNetworkUtils().attentionSubscriptionLike("1", String.valueOf(followId), "1", new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // type is echoed back untouched, so attention(42, TYPE_ATTENTION_USER) ends in
                // setAttentionResult(2335).
                LiveDetailPresenter.this.getView().setAttentionResult(type);
            }

            @Override
            protected String getLoadingErrorHint(String error) {
                return "关注失败.";
            }

        });

    }

    /**
     * 取消关注
     *
     * @param followId 导师id
     * @param type     关注成功后 p层回调 type 类型
     *                 2334、关注导师  2335、关注用户
     */
    public void cancelAttention(int followId, final int type) {

        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().attentionSubscriptionLike("1", String.valueOf(followId), "0", new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LiveDetailPresenter.this.getView().setCancelAttentionResult(type);
            }

            @Override
            protected String getLoadingErrorHint(String error) {
                return "取消关注失败.";
            }

        });

    }

    /**
     * 获取用户信息
     *
     * @param userId   用户ID
     * @param isAnchor 是否为主播
     */
    public void getUserInfo(final int userId, final boolean isAnchor) {

        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().getUserInfo(String.valueOf(userId), new CommonHttpCallback<GetUserInfoBean>(getView()) {

            @Override
            public void onSuccess(GetUserInfoBean result) {
                super.onSuccess(result);
                // userId and isAnchor come from the caller, not the response; only the nested user
                // info from the result is passed along.
                LiveDetailPresenter.this.getView().setUserInfoResult(userId, result.getUserInfo(), isAnchor);
            }

            @Override
            protected String getLoadingErrorHint(String error) {
                return "用户信息获取失败.";
            }

        });

    }

    /**
     * 获取 举报列表
     */
    public void getReportList() {

        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().getReportList(new CommonHttpCallback<ReportListBean>(getView()) {

            @Override
            public void onSuccess(ReportListBean result) {
                super.onSuccess(result);
                LiveDetailPresenter.this.getView().setReportListResult(result);
            }

            @Override
            protected String getLoadingErrorHint(String error) {
                return "获取举报举报列表失败.";
            }

        });

    }

    /**
     * 举报直播
     *
     * @param liveId  直播 id
     * @param reason  举报原因
     * @param opinion 举报说明
     */
    public void reportTutor(int liveId, String reason, String opinion) {

        getView().showLoadingProgressDialog("");

        // reason and opinion are passed through unchanged, and the report is keyed by the live id.
        NetworkUtils.getNetworkUtils().addReport(String.valueOf(liveId), reason, opinion, new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LiveDetailPresenter.this.getView().setReportResult();
            }

            @Override
            protected String getLoadingErrorHint(String error) {
                return "举报失败.";
            }

        });

    }

    /**
     * 退出直播间
     *
     * @param liveId 直播间 ID
     */
    public void quitLiveRoom(int liveId) {

        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().quitLiveRoom(String.valueOf(liveId), new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LiveDetailPresenter.this.getView().setQuitLiveRoom();
            }

            @Override
            protected void loadError(HttpEnum httpEnum, String code, String error) {
                // A failure ends in the same setQuitLiveRoom call as success and skips the
                // inherited error handling, so the view gets the same signal whatever the server
                // answers.
                LiveDetailPresenter.this.getView().setQuitLiveRoom();
            }

        });

    }

    /**
     * 获取直播间详情
     *
     * @param liveId 直播ID
     */
    public void getLiveInfo(int liveId) {

        // Unlike the other requests here, this one shows no progress dialog and keeps the default
        // error hint.
        NetworkUtils.getNetworkUtils().getLiveInfo(String.valueOf(liveId), new CommonHttpCallback<LiveInfoBean>(getView()) {

            @Override
            public void onSuccess(LiveInfoBean result) {
                super.onSuccess(result);
                LiveDetailPresenter.this.getView().setLiveInfoResult(result);
            }

        });

    }

    /**
     * Each hook below answers one presenter request; setLiveDetailFailure is the only hook named
     * for failure, and only getLiveDetail uses it.
     */
    public interface LiveDetailView extends BaseView {

        /**
         * 设置 直播详情，是否正在直播
         *
         * @param data 直播详情
         */
        void setLiveDetailResult(LiveDetailBean data);

        /**
         * 直播详情获取失败
         */
        void setLiveDetailFailure();

        /**
         * 结束直播结果
         */
        void setEndLiveResult();

        /**
         * 设置关注结果
         *
         * @param type 关注成功后 p层回调 type 类型
         *             2334、关注导师  2335、关注用户
         */
        void setAttentionResult(int type);

        /**
         * 设置取消关注结果
         *
         * @param type 关注成功后 p层回调 type 类型
         *             2334、关注导师  2335、关注用户
         */
        void setCancelAttentionResult(int type);

        /**
         * 设置用户信息结果
         *
         * @param userId   用户 ID
         * @param userInfo 用户具体信息
         * @param isAnchor 是否是主播
         */
        void setUserInfoResult(int userId, GetUserInfoBean.UserInfoBean userInfo, boolean isAnchor);

        /**
         * 设置 举报列表 结果
         *
         * @param data 数据列表
         */
        void setReportListResult(ReportListBean data);

        /**
         * 举报结果
         */
        void setReportResult();

        /**
         * 设置重连结果
         *
         * @param data     直播详情
         * @param isAnchor 是否为主播
         */
        void setReconnectResult(LiveDetailBean data, boolean isAnchor);

        /**
         * 退出直播间
         */
        void setQuitLiveRoom();

        /**
         * 设置直播间详情结果
         *
         * @param data 直播间详情
         */
        void setLiveInfoResult(LiveInfoBean data);

    }

}
