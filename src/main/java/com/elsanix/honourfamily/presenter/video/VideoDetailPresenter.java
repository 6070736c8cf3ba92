/*
 * Loads video detail data and performs the actions offered on that screen: liking a video,
 * subscribing to or unsubscribing from a course, posting a comment and fetching a course's subject
 * list. Each public method opens a loading dialog, sends one asynchronous request through
 * NetworkUtils and reports back through its own VideoDetailView method. For the detail request,
 * the page argument decides whether the whole screen is filled or only more comments are appended.
 */
package com.elsanix.honourfamily.presenter.video;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 视频详情页的数据请求接口
 */
public class VideoDetailPresenter extends PresenterBase<VideoDetailPresenter.VideoDetailView> {

    public VideoDetailPresenter(VideoDetailView videoDetailView) {
        super(videoDetailView);
    }

    public void getVideoDetail(int videoId) {
        // Page 0 is the default, so this overload's result goes to setCommonVideoDetail rather
        // than setVideoDetail.
        getVideoDetail(videoId, 0);
    }

    public void getVideoDetail(int videoId, final int page) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getVideoDetail(String.valueOf(videoId), String.valueOf(page),
                new CommonHttpCallback<VideoDetailBean>(getView()) {
                    @Override
                    protected String getLoadingErrorHint(String msg) {
                        return "";
                    }

                    @Override
                    protected void loadError(HttpEnum httpEnum, String code, String msg) {
                       getView().setVideoDetailLoadError(httpEnum);
                    }

                    @Override
                    public void onSuccess(VideoDetailBean videoDetailBean) {
                        super.onSuccess(videoDetailBean);
                        // Page 1 goes to setVideoDetail and page 0 goes to setCommonVideoDetail.
                        // Any other page, for example 2, passes only the comment list to
                        // setCommentLoadMore.
                        if (page == 1) {
                            getView().setVideoDetail(videoDetailBean);
                        } else if (page == 0) {
                            getView().setCommonVideoDetail(videoDetailBean);
                        } else {
                            getView().setCommentLoadMore(videoDetailBean.getComment());
                        }
                    }
                });
    }


    public void like(int videoId) {
        getView().showLoadingProgressDialog("");
        // attentionSubscriptionLike serves three actions. A like sends type "3" with an empty
        // third argument. The course actions below send type "2" with "1" to subscribe and "0" to
        // cancel.
        NetworkUtils.getNetworkUtils().attentionSubscriptionLike("3", String.valueOf(videoId), "", new CommonHttpCallback<String>(getView()) {
            @Override
            protected String getLoadingErrorHint(String msg) {
                return "订阅失败.";
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                getView().setLikeResult();
            }
        });
    }

    public void subscribtion(int courseId) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().attentionSubscriptionLike("2", String.valueOf(courseId), "1", new CommonHttpCallback<String>(getView()) {
            @Override
            protected String getLoadingErrorHint(String msg) {
                return "订阅失败.";
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                getView().setSubscribtionResult();
            }
        });
    }

    public void cancelSubscribtion(int courseId) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().attentionSubscriptionLike("2", String.valueOf(courseId), "0", new CommonHttpCallback<String>(getView()) {
            @Override
            protected String getLoadingErrorHint(String msg) {
                return "取消订阅失败.";
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                getView().setCancelSubscribtionResult();
            }
        });
    }

    public void comment(int videoId, final String NickName, final String userIcon, final String content) {
        getView().showLoadingProgressDialog("");
        // The request carries only the video id, a value from MyApplication and the content.
        // NickName and userIcon are not sent; they are used only to build the local comment shown
        // on success.
        NetworkUtils.getNetworkUtils().addComment(String.valueOf(videoId), MyApplication.getInstance().getC(), content, new CommonHttpCallback<String>(getView()) {
            @Override
            protected String getLoadingErrorHint(String msg) {
                return "评论失败.";
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The new comment is built locally rather than read from the response. Its time is
                // the current epoch time in seconds (for example 1700000000123 ms / 1000 gives
                // 1700000000), content, icon and nickname come from the arguments, and the uid is
                // a fixed number.
                getView().setCommentResult(new VideoDetailBean.CommentBean().
                        setCommentTime(System.currentTimeMillis() / 1000).
                        setContent(content).
                        setUserIcon(userIcon).
                        setNickname(NickName).
                        setUid(2333));
            }
        });
    }

    public void getSubjectList(int courseid) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getSubjectList(String.valueOf(courseid), new CommonHttpCallback<SubjectBean>(getView()) {
            @Override
            protected String getLoadingErrorHint(String msg) {
                return "课程列表获取失败";
            }

            // The callback is typed with SubjectBean but overrides the list form of onSuccess, so
            // the subjects arrive as a List<SubjectBean> and are handed to the view as one list.
            @Override
            public void onSuccess(List<SubjectBean> data) {
                super.onSuccess(data);
                getView().setSubjectListResult(data);
            }
        });
    }

    /**
     * setVideoDetail, setCommonVideoDetail and setCommentLoadMore all answer the same detail
     * request and differ only in the page that was asked for. setVideoDetailLoadError covers that
     * request's failures.
     */
    public interface VideoDetailView extends BaseView {
        void setLikeResult();

        void setSubscribtionResult();

        void setCancelSubscribtionResult();

        void setCommentResult(VideoDetailBean.CommentBean comment);

        void setVideoDetail(VideoDetailBean videoDetail);

        void setVideoDetailLoadError(HttpEnum httpEnum);

        void setCommonVideoDetail(VideoDetailBean videoDetail);

        void setCommentLoadMore(List<VideoDetailBean.CommentBean> comments);

        void setSubjectListResult(List<SubjectBean> subject);
    }
}
