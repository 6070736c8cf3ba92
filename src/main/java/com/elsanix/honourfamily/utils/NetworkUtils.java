/*
 * Builds and sends every HTTP request the app makes, one public method per server endpoint. Each
 * method starts from a ReqParams, either seeded with the logged-in session value "c" by
 * getReqParams, extended with "limit" and "page" by getPageReqParams, or created empty. It then
 * adds its own keys and passes the full URL from getUrl, the params and the caller's callback to
 * NetUtils' shared instance. The one exception is uploadFiles, which builds a multipart post with
 * OkHttpUtils and reports through a StringCallback. The methods read no instance fields, so
 * callers reach them through the single instance from getNetworkUtils.
 */
package com.elsanix.honourfamily.utils;

import android.text.TextUtils;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.ReqParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyAddFriendBean;
import com.elsanix.honourfamily.beans.family.FamilyAddressBookBean;
import com.elsanix.honourfamily.beans.family.FamilyDownLoadBean;
import com.elsanix.honourfamily.beans.family.FamilyFriendNewBean;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.beans.family.FamilyGroupClassifyBean;
import com.elsanix.honourfamily.beans.family.FamilyInvitedTutorBean;
import com.elsanix.honourfamily.beans.family.FamilyMyFriendListBean;
import com.elsanix.honourfamily.beans.family.FamilyMyGroupBean;
import com.elsanix.honourfamily.beans.family.FamilyPublicGroupBean;
import com.elsanix.honourfamily.beans.homepage.ADBean;
import com.elsanix.honourfamily.beans.homepage.ActivityDetailBean;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.beans.homepage.HotSearchTagBean;
import com.elsanix.honourfamily.beans.homepage.MessageBean;
import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.beans.live.ContributionBean;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.beans.live.LiveBean;
import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.beans.live.LiveInfoBean;
import com.elsanix.honourfamily.beans.live.LiveTopicBean;
import com.elsanix.honourfamily.beans.live.ReportListBean;
import com.elsanix.honourfamily.beans.live.StartLiveBean;
import com.elsanix.honourfamily.beans.login.GetHomePageBean;
import com.elsanix.honourfamily.beans.login.LoginBean;
import com.elsanix.honourfamily.beans.login.SmsCodeBean;
import com.elsanix.honourfamily.beans.mine.AddressListBean;
import com.elsanix.honourfamily.beans.mine.GetAndroidVersionBean;
import com.elsanix.honourfamily.beans.mine.GetBalanceBean;
import com.elsanix.honourfamily.beans.mine.GetMyOrderListBean;
import com.elsanix.honourfamily.beans.mine.GetMyactiOrderListBean;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.beans.mine.MyBuyLiveBean;
import com.elsanix.honourfamily.beans.mine.MyBuyVideoBean;
import com.elsanix.honourfamily.beans.mine.MyFollowsBean;
import com.elsanix.honourfamily.beans.mine.MyOrderDetailsBean;
import com.elsanix.honourfamily.beans.mine.MyOrderProductDetailsBean;
import com.elsanix.honourfamily.beans.mine.MyOrderProductListBean;
import com.elsanix.honourfamily.beans.mine.MySignBean;
import com.elsanix.honourfamily.beans.mine.MySignTodayBean;
import com.elsanix.honourfamily.beans.mine.MySubscibeListBean;
import com.elsanix.honourfamily.beans.mine.MyUserAccountInfoBean;
import com.elsanix.honourfamily.beans.mine.SignRulesBean;
import com.elsanix.honourfamily.beans.mine.UploadFileBean;
import com.elsanix.honourfamily.beans.vip.VipListBean;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口调用工具类
 */
public class NetworkUtils {

    private Object mDevice;

    /**
     * Shared instance that getNetworkUtils fills on its first call and returns from then on.
     */
    private static NetworkUtils networkUtils;

    /**
     * Creates the instance lazily on first use and returns the same object on every later call.
     * Since no method reads instance state, the instance only serves as an entry point.
     */
    public static NetworkUtils getNetworkUtils() {
        if (networkUtils == null) {
            networkUtils = new NetworkUtils();
        }

        return networkUtils;
    }

    /*
    * 拼接接口地址
    * */
    private String getUrl(int strResId) {
        // The full address is the service_host_address string resource with the endpoint's string
        // resource appended by concat, with no separator added. If the host resource is "H/" and
        // the endpoint resource is "live/list", the result is "H/live/list", so the slash must
        // come from one of the two resources.
        return MyApplication.getInstance().getResources().getString(R.string.service_host_address)
                .concat(MyApplication.getInstance().getString(strResId));
    }

    /**
     * Base params for most requests. The session value "c" is added only when MyApplication.getC()
     * is neither null nor empty, so a logged-out user's requests carry no "c" key at all.
     */
    private ReqParams getReqParams() {
        ReqParams params = new ReqParams();
        String c = MyApplication.getInstance().getC();
        if (!TextUtils.isEmpty(c)) {
            // getC() is read a second time here rather than reusing the local c that was just
            // checked.
            params.addParam("c", MyApplication.getInstance().getC());
        }
        return params;
    }

    /**
     * Key under which getPageReqParams sends the page number.
     */
    private static final String REQ_PARAMS_KEY_PAGE = "page";

    /**
     * Key under which getPageReqParams sends the page size.
     */
    private static final String REQ_PARAMS_KEY_LIMIT = "limit";

    /**
     * Default page size, sent as text; every list built on getPageReqParams asks for 10 rows per
     * page unless a method adds its own "limit" afterwards.
     */
    private static final String REQ_PARAMS_VALUE_LIMIT = "10";

    /**
     * 添加带page和limit的http参数
     *
     * @param page
     * @return
     */
    private ReqParams getPageReqParams(String page) {
        // 添加参数
        ReqParams params = getReqParams();
        // The limit is added before the page. The page string is passed through unchecked, so
        // callers supply a one-based or zero-based number as the server expects.
        params.addParam(REQ_PARAMS_KEY_LIMIT, REQ_PARAMS_VALUE_LIMIT);
        params.addParam(REQ_PARAMS_KEY_PAGE, page);
        return params;
    }

    /**
     * 获取首页数据
     *
     * @param type 0：默认，1、教育，2、音乐、3运动、4、健康生活、5美妆美食、6、企业服务、7、园地分享、8、情感婚姻、9、旅游、10、电影、11、户外运动、12、热门话题
     * @param httpBack
     */
    public void getHomePageData(final String type, final HttpBack<HomePageRecommendBean> httpBack) {
        // 添加参数
        ReqParams params = getReqParams();
        // 行业类型
        params.addParam("type", type);

        // The industry type is sent as given; the javadoc lists 0 for the default feed and 1 to 12
        // for categories.
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_home_page), params, httpBack);
    }

    /**
     * 获取首页更多数据
     *
     * @param type         推荐类型
     * @param activityType 活动类型
     * @param page
     * @param httpBack
     */
    public void getMoreHomePageData(final String type, final String activityType, final String page, final HttpBack httpBack) {

        // 设置参数
        ReqParams params = getPageReqParams(page);
        // 推荐类型
        params.addParam("type", type);
        // actiType is omitted, not sent empty, when activityType is null or "", which is how the
        // video and tutor wrappers below opt out of it.
        if (!TextUtils.isEmpty(activityType)) {
            // 活动类型
            params.addParam("actiType", activityType);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_more_home_page), params, httpBack);

    }

    /**
     * 获取首页更多视频
     *
     * @param page
     * @param httpBack
     */
    public void getMoreHomePageVideoData(final String page, final HttpBack<HomePageRecommendBean.VideosBean> httpBack) {
        // Type "1" with an empty activity type selects more videos; the HttpBack type argument is
        // narrowed here to the videos bean.
        getMoreHomePageData("1", "", page, httpBack);
    }

    /**
     * 获取首页更多导师信息
     *
     * @param page
     * @param httpBack
     */
    public void getMoreHomePageTutorData(final String page, final HttpBack<HomePageRecommendBean.TutorsBean> httpBack) {
        // Type "2" requests more tutors and, like the video wrapper, sends no actiType.
        getMoreHomePageData("2", "", page, httpBack);
    }

    /**
     * 获取首页更多活动信息
     *
     * @param activitType
     * @param page
     * @param httpBack
     */
    public void getMoreHomePageActivity(final String activitType, final String page, final HttpBack<HomePageRecommendBean.NoticeBean> httpBack) {
        // Type "3" requests more activities and is the only wrapper that forwards an activity
        // type.
        getMoreHomePageData("3", activitType, page, httpBack);
    }

    /**
     * 首页推荐切换
     *
     * @param type  直播、视频、导师、活动 1、2、3、4
     * @param menu  0：默认，1、教育，2、音乐、3运动、4、健康生活、5美妆美食、6、企业服务、7、园地分享、8、
     *              情感婚姻、9、旅游、10、电影、11、户外运动、12、热门话题
     * @param limit
     * @param httpBack
     */
    public void getExchangeHomePageData(final String type, final String menu,
                                        final String limit, final HttpBack httpBack) {

        // Starts from an empty ReqParams instead of getReqParams, so the "c" session value is
        // never sent for the refresh call. The limit comes from the caller rather than the fixed
        // 10.
        ReqParams params = new ReqParams();
        // 推荐类型
        params.addParam("type", type);
        // 行业类型
        params.addParam("menu", menu);
        // 条目数
        params.addParam("limit", limit);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_exchange_home_page), params, httpBack);
    }

    /**
     * 换一换 直播
     *
     * @param menu
     * @param limit
     * @param httpBack
     */
    public void getExchangeHomePageLiveData(final String menu, final String limit, final HttpBack<HomePageRecommendBean.LivesBean> httpBack) {
        // Type "1" is live streams here; note the numbering differs from getMoreHomePageData,
        // where "1" means videos.
        getExchangeHomePageData("1", menu, limit, httpBack);
    }

    /**
     * 换一换 视频
     *
     * @param menu
     * @param limit
     * @param httpBack
     */
    public void getExchangeHomePageVideoData(final String menu, final String limit, final HttpBack<HomePageRecommendBean.VideosBean> httpBack) {
        // Type "2" is videos for this endpoint, whereas getMoreHomePageData uses "1" for videos.
        getExchangeHomePageData("2", menu, limit, httpBack);
    }

    /**
     * 换一换 导师列表
     *
     * @param menu
     * @param limit
     * @param httpBack
     */
    public void getExchangeHomePageTutorData(final String menu, final String limit, final HttpBack<HomePageRecommendBean.TutorsBean> httpBack) {
        // Type "3" is tutors for this endpoint, whereas getMoreHomePageData uses "2".
        getExchangeHomePageData("3", menu, limit, httpBack);
    }

    /**
     * 换一换 活动
     *
     * @param menu
     * @param limit
     * @param httpBack
     */
    public void getExchangeHomePageActivityData(final String menu, final String limit, final HttpBack<HomePageRecommendBean.NoticeBean> httpBack) {
        // Type "4" is activities for this endpoint, whereas getMoreHomePageData uses "3".
        getExchangeHomePageData("4", menu, limit, httpBack);
    }

    /**
     * 获取直播列表
     *
     * @param type    直播类型
     * @param page    页数
     * @param httpBack
     */
    public void getLiveList(final String type, final String page, final HttpBack<LiveBean> httpBack) {
        // Paged list of live streams, 10 per page, filtered by the caller's type.
        ReqParams params = getPageReqParams(page);
        params.addParam("type", type);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_live_list), params, httpBack);
    }

    /**
     * 获取直播话题列表
     *
     * @param topic
     * @param page
     * @param httpBack
     */
    public void getLiveTopicList(final String topic, final String page, final HttpBack<LiveTopicBean> httpBack) {
        ReqParams params = getPageReqParams(page);
        // With no topic, the request carries only the paging keys and "c", leaving the server to
        // choose the topics returned.
        if (!TextUtils.isEmpty(topic)) {
            params.addParam("topic", topic);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_live_topic), params, httpBack);
    }

    /**
     * 获取启动页Android 广告图片
     *
     * @param httpBack
     */
    public void getADList(final HttpBack<ADBean> httpBack) {
        // Sent with an empty ReqParams, so the splash ad list is fetched without the session
        // value.
        ReqParams params = new ReqParams();
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_ad_list), params, httpBack);
    }

    /**
     * 添加直播
     *
     * @param title     直播标题
     * @param cover     直播封面
     * @param topic     直播话题，话题id，多个话题使用,隔开
     * @param httpBack
     */
    public void addLive(String title, String topic, String cover,
                        final HttpBack<StartLiveBean> httpBack) {
        // Type "1" starts a live stream; addLiveNotice posts to the same endpoint resource with
        // type "2" for a scheduled notice.
        ReqParams params = getReqParams();
        params.addParam("type", "1");
        params.addParam("title", title);
        params.addParam("cover", cover);
        // Topic ids, comma-separated per the javadoc, are sent under the plural key "topics" and
        // only when present.
        if (!TextUtils.isEmpty(topic)) {
            params.addParam("topics", topic);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.add_live_add_live_notice), params, httpBack);
    }

    /**
     * 由活动页面添加直播
     *
     * @param title     直播标题，为空时，默认为活动发布时设置的活动标题
     * @param topics    话题id，多个话题使用,隔开，默认无话题，可不传
     * @param cover     直播封面，默认为活动发布时，设置的活动封面
     * @param activityId 活动id
     * @param httpBack
     */
    public void addLiveFromActivity(String title, String topics, String cover, String activityId, final HttpBack<StartLiveBean> httpBack) {

        ReqParams params = getReqParams();
        // The activity id goes under "activId". Title is always added, even when empty, while
        // topics and cover are dropped when empty so the server falls back to the activity's own
        // values.
        params.addParam("activId", activityId);
        params.addParam("title", title);
        if (!TextUtils.isEmpty(topics)) {
            params.addParam("topics", topics);
        }
        if (!TextUtils.isEmpty(cover)) {
            params.addParam("cover", cover);
        }
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.add_activity_live), params, httpBack);

    }

    /**
     * 获取视频详情
     *
     * @param videoId
     * @param page
     * @param httpBack
     */
    public void getVideoDetail(final String videoId, final String page, final HttpBack<VideoDetailBean> httpBack) {
        ReqParams params = getPageReqParams(page);
        params.addParam("videoId", videoId);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_video_detail), params, httpBack);
    }

    /**
     * 观看直播
     *
     * @param liveId
     * @param isReconnect 是否为重连
     * @param httpBack
     */
    public void getLiveDetail(final String liveId, final boolean isReconnect, final HttpBack<LiveDetailBean> httpBack) {
        ReqParams params = getReqParams();

        params.addParam("liveId", liveId);
        // String.valueOf on a boolean yields the text "true" or "false", which is what the server
        // receives under "again".
        params.addParam("again", String.valueOf(isReconnect));

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_live_detail), params, httpBack);
    }

    /**
     * 获取用户直播状态
     * @param httpBack
     */
    public void getLiveStatus(final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();

        // Carries only the session value, so the status returned is the one for whoever getC()
        // identifies.
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_live_status), params, httpBack);
    }

    /**
     * 结束直播
     * @param liveId
     * @param httpBack
     */
    public void getEndLive(final String liveId, final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();
        params.addParam("liveId", liveId);

        // Ends the stream identified by liveId; the caller's HttpBack<String> receives the reply.
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_end_live), params, httpBack);
    }

    /**
     * 退出直播间，并结束直播
     *
     * @param liveId
     * @param httpBack
     */
    public void quitLiveRoom(final String liveId, final CommonHttpCallback<String> httpBack) {
        ReqParams params = getReqParams();
        params.addParam("liveId", liveId);

        // Same parameters as getEndLive but a different endpoint, and the caller passes a
        // CommonHttpCallback rather than a plain HttpBack.
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_quit_live_room), params, httpBack);
    }

    /**
     * 获取直播信息，用于退出时（结束直播）前页面数据显示
     *
     * @param liveId
     * @param httpBack
     */
    public void getLiveInfo(final String liveId, final HttpBack<LiveInfoBean> httpBack) {
        ReqParams params = getReqParams();
        params.addParam("liveId", liveId);

        // Fetches a single stream's details by liveId for display around ending the stream.
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_live_info), params, httpBack);
    }

    /**
     * 获取用户信息
     * @param userId
     * @param httpBack
     */
    public void getUserInfo(final String userId, final HttpBack<GetUserInfoBean> httpBack) {
        // 添加参数
        ReqParams params = new ReqParams();
        // Starts from an empty ReqParams and sets the keys itself: the userId argument goes under
        // "c" and the session value from getC() goes under "userId", the reverse of the names used
        // elsewhere.
        params.addParam("c", userId);
        // getC() may be null or empty here because, unlike getReqParams, nothing checks it before
        // adding.
        params.addParam("userId", MyApplication.getInstance().getC());
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_user_Info), params, httpBack);
    }

    /**
     * 用户评论
     *
     * @param videoId  视频id，只在视频详情页存在
     * @param userId   用户id，没登录发送游客个人信息的用户id(consUserId)，登录传自己的userId
     * @param content  评论内容
     * @param httpBack
     */
    public void addComment(final String videoId, final String userId, final String content, final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();
        // The video id is sent under the generic key "id", and the commenter id is passed in
        // explicitly rather than taken from the session.
        params.addParam("id", videoId);
        params.addParam("userId", userId);
        params.addParam("content", content);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.add_comment), params, httpBack);
    }

    /**
     * 预告
     *
     * @param title     预告标题
     * @param startTime 预告开始时间
     * @param summary   内容描述，选填
     * @param httpBack
     */
    public void addLiveNotice(String title, String startTime, String summary, final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();
        // Type "2" marks a notice on the shared add-live endpoint. Summary is added even when
        // empty, unlike the optional fields elsewhere.
        params.addParam("type", "2");
        params.addParam("title", title);
        params.addParam("startTime", startTime);
        params.addParam("summary", summary);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.add_live_add_live_notice), params, httpBack);
    }

    /**
     * 获取举报列表
     *
     * @param httpBack
     */
    public void getReportList(final HttpBack<ReportListBean> httpBack) {
        ReqParams params = getReqParams();
        // Uses the same endpoint resource as getSignRules, with the type fixed to "1".
        params.addParam("type", "1");

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_user_signRules), params, httpBack);
    }

    /**
     * 添加用户举报
     *
     * @param liveId   被举报直播间id
     * @param reason   举报原因，选填
     * @param opinion  举报意见，选填
     * @param httpBack
     */
    public void addReport(final String liveId, final String reason, final String opinion, final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();
        params.addParam("liveId", liveId);
        // Both reason and opinion are optional and are left out entirely when null or empty; only
        // liveId is always sent.
        if (!TextUtils.isEmpty(reason)) {
            params.addParam("reason", reason);
        }
        if (!TextUtils.isEmpty(opinion)) {
            params.addParam("opinion", opinion);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.add_report), params, httpBack);
    }

    /**
     * 发送礼物
     *
     * @param giftId 礼物id
     * @param toId   收礼人id
     * @param flag   状态，1：私信，2：视频评论，3：视频点赞，4：视频收藏，5：直播间送礼，6：预约直播间
     * @param targetId 视频Id,或直播间Id
     * @param httpBack
     */
    public void addSendGift(final String giftId, final String toId, final String flag, final String targetId,
                            final HttpBack<String> httpBack) {
        // Empty ReqParams, so "c" is not sent; the sender instead goes under "userId", read from
        // getC() without an emptiness check.
        ReqParams params = new ReqParams();
        params.addParam("giftId", giftId);
        params.addParam("toId", toId);
        params.addParam("userId", MyApplication.getInstance().getC());
        // The flag selects what the gift accompanies, from 1 to 6 per the javadoc, and targetId is
        // the video or stream it applies to.
        params.addParam("flag", flag);
        params.addParam("targetId", targetId);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.add_send_gift), params, httpBack);
    }

    /**
     * 获取消息
     * @param page 页数
     * @param httpBack
     */
    public void getMessageList(final String page, final HttpBack<MessageBean> httpBack) {
        // Paged message list using the default page size of 10.
        ReqParams params = getPageReqParams(page);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_message_list), params, httpBack);
    }

    /**
     * 删除消息
     * @param messageId
     * @param httpBack
     */
    public void deleteMesage(final String messageId, final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();
        // The message id is sent as "msgId"; updateMessageStatus sends the same key to a different
        // endpoint.
        params.addParam("msgId", messageId);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.delete_honour_family_message), params, httpBack);
    }

    /**
     * 更新消息状态
     * @param messageId
     * @param httpBack
     */
    public void updateMessageStatus(final String messageId, final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();
        // Identical params to deleteMesage; only the endpoint resource decides whether the message
        // is deleted or its status changed.
        params.addParam("msgId", messageId);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_message_status), params, httpBack);
    }

    /**
     * 获取用户申请认证状态
     * @param httpBack
     */
    public void getUserAuthenticationStatus(final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();

        // Only the session value is sent, so the authentication status is for the current session.
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_user_authentication_status), params, httpBack);
    }

    /**
     * 获取未读消息数
     * @param httpBack
     */
    public void getUnReadMessageCount(final CommonHttpCallback<String> httpBack) {
        ReqParams params = getReqParams();

        // Takes a CommonHttpCallback and sends only the session value.
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_un_read_message_count), params, httpBack);
    }

    /**
     * 获取活动详情
     * @param activityId
     * @param httpBack
     */
    public void getActivityDetail(final String activityId, final HttpBack<ActivityDetailBean> httpBack) {
        ReqParams params = getReqParams();
        // The activity id is sent under "actiId", not "activId" as in addLiveFromActivity.
        params.addParam("actiId", activityId);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_activity_detail), params, httpBack);
    }

    /**
     * 获取热门标签列表
     * @param httpBack
     */
    public void getHotSearchTag(final HttpBack<HotSearchTagBean> httpBack) {
        ReqParams params = new ReqParams();

        // Empty ReqParams, so hot tags are requested without the session value.
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_hot_search_tag), params, httpBack);
    }

    /**
     * 根据搜索内容获取列表
     * @param content 搜索内容
     * @param httpBack
     */
    public void getSearchList(String content, final HttpBack<HomePageRecommendBean> httpBack) {
        ReqParams params = getReqParams();
        // The search text goes under "keyword" unpaged, so the server decides how many results
        // come back.
        params.addParam("keyword", content);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_search_list), params, httpBack);
    }

    /**
     * 获取礼物列表
     * @param page
     * @param httpBack
     */
    public void getLiveGiftList(final String page, final HttpBack<GiftBean> httpBack) {
        ReqParams params = getPageReqParams(page);
        // A second "limit" is added after getPageReqParams already added "10"; which value the
        // server sees depends on how ReqParams handles a repeated key.
        params.addParam("limit", "10000");

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_live_gift_list), params, httpBack);
    }

    /**
     * 更新分享次数
     * @param targetId  目标ID
     * @param type  目标类型（视频1；直播间2；话题3；专辑4；）
     * @param httpBack
     */
    public void updateShareCount(final String targetId, final String type, final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();
        params.addParam("targetId", targetId);
        // The type code from the javadoc (video 1, live room 2, topic 3, album 4) tells the server
        // what targetId refers to.
        params.addParam("type", type);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_share_count), params, httpBack);
    }

    /**
     * 获取贡献列表
     * @param type
     * @param liveId 仅type为1时传
     * @param page
     * @param auid
     * @param httpBack
     */
    public void getContributionList(final String type,final String liveId, final String page,final String auid, final HttpBack<ContributionBean> httpBack){
        ReqParams params = getPageReqParams(page);
        params.addParam("type", type);
        params.addParam("auid", auid);
        // type.equals throws NullPointerException when type is null. liveId is sent only when type
        // is exactly "1", so for any other type the liveId argument is ignored.
        if(type.equals("1")){
            params.addParam("liveId", liveId);
        }
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_live_contribution_list), params, httpBack);
    }

    /**
     * 获取专辑、联播列表
     * @param courseId  id
     * @param httpBack
     */
    public void getSubjectList(final String courseId ,final String page ,final String type, final HttpBack<SubjectBean> httpBack) {
        // General form of the album and playlist query: page, course id and type all come from the
        // caller.
        ReqParams params = getPageReqParams(page);
        params.addParam("courseId", courseId);
        params.addParam("type", type);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_subject_list), params, httpBack);
    }
    /**
     * 获取专辑、联播列表
     * @param courseId  id
     * @param httpBack
     */
    public void getSubjectList(final String courseId , final HttpBack<SubjectBean> httpBack) {
        // Convenience overload that always asks for page "1" with type "cid".
        ReqParams params = getPageReqParams("1");
        params.addParam("courseId", courseId);
        params.addParam("type", "cid");
        // Adds a further "limit" after the default "10" from getPageReqParams; as with the gift
        // list, the outcome of the repeated key rests on ReqParams.
        params.addParam("limit", "23333");

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_subject_list), params, httpBack);
    }

    /**
     * 获取金钻余额
     * @param httpBack
     */
    public void getDiamondBalance(final HttpBack<String> httpBack) {
        ReqParams params = getReqParams();

        // Balance for the session user only, since no other id is sent.
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_diamond_balance), params, httpBack);
    }

    /**
     * 获取VIP列表
     * @param httpBack
     */
    public void getVipList(final HttpBack<VipListBean> httpBack) {
        ReqParams params = getPageReqParams("1");
        // Again appends a "limit" after the default one from getPageReqParams, requesting page
        // "1".
        params.addParam("limit", "1111");

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_vip_list), params, httpBack);
    }


    /**
     * 获取Vip直播列表
     */
    public void getVipLiveList(String page, final HttpBack<LiveBean> httpBack) {
        // Paged VIP live list using the default page size of 10.
        ReqParams params = getPageReqParams(page);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_vip_live_list), params, httpBack);
    }

    /**
     * 获取Vip视频列表
     */
    public void getVipVideoList(String page, final HttpBack<HomePageRecommendBean.VideosBean> httpBack) {
        // Paged VIP video list using the default page size of 10.
        ReqParams params = getPageReqParams(page);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_vip_video_list), params, httpBack);
    }

    /**
     * 登录
     *
     * @param tel
     * @param pwd
     * @param httpBack
     */
    public void getLogin(String tel, String pwd, HttpBack<LoginBean> httpBack) {
        // Phone and password are added as given, with no trimming or emptiness check, on top of
        // any existing session value.
        ReqParams params = getReqParams();
        params.addParam("tel", tel);
        params.addParam("pwd", pwd);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_user_login), params, httpBack);
    }

    /**
     * 第三方登录
     *
     * @param userId    第三方用户唯一id
     * @param nickname    微信用户昵称
     * @param userIcon 用户头像
     * @param sex  用户性别
     * @param from 用户来源  0=登记用户 1=QQ 2=微信 3=微博
     * @param tel 手机号（如果微信登陆和手机号登录是同一个人，会自动绑定到一个账号）
     * @param pwd 用户密码
     * @param httpBack
     */
    public void getThridLogin(String userId, String nickname, String userIcon, String sex,String from,String tel,String pwd, HttpBack<LoginBean> httpBack) {
        // Third-party login always sends the provider's user id, nickname, icon, sex and source
        // code; the javadoc gives the source code values.
        ReqParams params = getReqParams();
        params.addParam("userId", userId);
        params.addParam("nickname", nickname);
        params.addParam("userIcon", userIcon);
        params.addParam("sex", sex);
        params.addParam("from", from);
        // The phone number is optional and is added only when non-empty.
        if(!TextUtils.isEmpty(tel)){
            params.addParam("tel", tel);
        }
        // The password check also tests tel, so pwd is sent only when a phone number is present; a
        // password given alone is dropped.
        if(!TextUtils.isEmpty(tel)){
            params.addParam("pwd", pwd);
        }
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_user_thirdLogin), params, httpBack);
    }

    /**
     * 微信绑定手机号
     *
     * @param userId  用户Id
     * @param tel
     * @param code  验证码
     * @param httpBack
     */
    public void getBindingTel(String userId, String tel, String code, HttpBack<String> httpBack) {
        ReqParams params = getReqParams();
        // The userId argument is sent under "c" after getReqParams may already have added the
        // session's "c", so the request can carry that key twice.
        params.addParam("c", userId);
        params.addParam("tel", tel);
        params.addParam("code", code);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_user_bindingTel), params, httpBack);
    }


    /**
     * 注册
     *
     * @param tel
     * @param pwd
     * @param code
     * @param httpBack
     */
    public void getRegister(String tel, String pwd,String code, HttpBack<LoginBean> httpBack) {
        // Registration sends phone, password and SMS code as given.
        ReqParams params = getReqParams();
        params.addParam("tel", tel);
        params.addParam("pwd", pwd);
        params.addParam("code", code);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_user_regist), params, httpBack);
    }

    /**
     * 忘记密码  重置密码
     *
     * @param flag   1为找回密码,2为找回支付密码
     * @param uid    用户Id
     * @param tel    手机号码
     * @param code    验证码
     * @param oldPwd    原密码 原密码不为空时 修改密码
     * @param newPwd    新密码
     *
     *  验证手机
     *                手机号码 tel
     *                验证码 flag flag
     *              重置密码（信息绑定）
     *                code code
     *                手机号码 tel
     *                新密码 newPwd
     *               修改密码
     *                用户Id c
     *                （找回密码修改为1，找回支付密码修改为2）修改密码 flag
     *                原密码 oldPwd
     *               新密码 newPwd
     *
     * 忘记支付密码
     *              修改密码
     *                用户Id c
     *               flag为2
     *               手机号码 选填 tel
     *               验证码 选填 code
     *               新密码 newPwd
     * @param httpBack
     */
    public void getModifyPwd(String flag,String uid,String tel,String code  ,String oldPwd, String newPwd , HttpBack<String> httpBack) {
        // The flag is always sent; the remaining fields are included only when non-empty, so one
        // endpoint serves all the flows in the javadoc. For a forgotten login password: flag "1",
        // tel and code filled, oldPwd empty and omitted, newPwd set.
        ReqParams params = getReqParams();
        params.addParam("flag", flag);
        if (!TextUtils.isEmpty(uid)) {
            // A non-empty uid is added as "c", alongside any session value getReqParams already
            // placed under that key.
            params.addParam("c", uid);
        }

        if (!TextUtils.isEmpty(tel)) {
            params.addParam("tel", tel);
        }

        if (!TextUtils.isEmpty(code)) {
            params.addParam("code", code);
        }


        // Presence of oldPwd is what separates changing a known password from resetting one by SMS
        // code.
        if (!TextUtils.isEmpty(oldPwd)) {
            params.addParam("oldPwd", oldPwd);
        }

        // newPwd is sent unconditionally, even when empty.
        params.addParam("newPwd", newPwd);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_user_modifyPwd), params, httpBack);
    }


    /*
    * 获取sms 验证码
    *  @param tel  手机号
    * @param type  1：修改密码、2 注册、3绑定手机号
    * @param httpBack
    * */
    public void getSmsCode(String type, String tel, HttpBack<SmsCodeBean> httpBack) {
        // The type code selects the SMS purpose per the comment above: 1 password change, 2
        // registration, 3 phone binding.
        ReqParams params = getReqParams();
        params.addParam("type", type);
        params.addParam("tel", tel);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_sys_smsCode), params, httpBack);
    }

    /**
     * 获取签到规则
     *
     * @param type     签到规则:1
     * @param httpBack
     */
    public void getSignRules(String type, HttpBack<SignRulesBean> httpBack) {
        // Sign-in rules are fetched with the caller's type; the javadoc gives 1.
        ReqParams params = getReqParams();
        params.addParam("type", type);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_user_signRules), params, httpBack);
    }

    /*
   * 找回密码
   *
   * @param tel  手机号
   * @param code  验证码
   * @param httpBack
   * */
    public void getFindPwd(String tel, String code, HttpBack<String> httpBack) {
        // Sends phone and code to the code-check endpoint; the caller moves on to the reset only
        // after this succeeds.
        ReqParams params = getReqParams();
        params.addParam("tel", tel);
        params.addParam("code", code);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_user_checkCode), params, httpBack);
    }


 /*
    * 获取地址列表
    *
    * 用户id
    * */

    public void getAddressList(String uid, final int page, HttpBack<AddressListBean> httpBack) {
        // The int page is converted to text before paging; the uid is also added under "c".
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_getAddress), params, httpBack);
    }


 /*
    * 添加 地址
    * 用户id
     *姓名
     *电话
     *省
     *市
     *区
     *详细地址
    * */

    public void AddAddress(String uid, String name, String tel, String province, String city, String area, String address, HttpBack<String> httpBack) {
        // All address fields are sent unconditionally, including empty ones.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("name", name);
        params.addParam("tel", tel);
        params.addParam("province", province);
        params.addParam("city", city);
        params.addParam("area", area);
        params.addParam("address", address);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.add_my_addAddress), params, httpBack);
    }

    /*
    *
    * 编辑地址
    * 用户id
     *类型  1为是否默认地址 2为 编辑地址
 *type为1的时候  只有这   *默认地址id
 *姓名
 *电话
 *省
 *市
 *区
 *详细地址

    * */

    public void updateAddAddress(String uid, String type, final int addressId, String name, String tel, String province, String city, String area, String address, HttpBack<String> httpBack) {
        // type "1" only changes the default address, so the descriptive fields are sent only when
        // non-empty; type "2" edits them. addressId is an int and becomes text, so 0 is sent as
        // "0".
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("type", type);
        params.addParam("addressId", String.valueOf(addressId));
        if (!TextUtils.isEmpty(name)) {
            params.addParam("name", name);
        }

        if (!TextUtils.isEmpty(tel)) {
            params.addParam("tel", tel);
        }

        if (!TextUtils.isEmpty(province)) {
            params.addParam("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.addParam("city", city);
        }
        if (!TextUtils.isEmpty(area)) {
            params.addParam("area", area);
        }
        if (!TextUtils.isEmpty(address)) {
            params.addParam("address", address);
        }
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_my_address), params, httpBack);
    }


    /**
     * 修改用户信息
     *
     * @param uid     用户id
     * @param nickname     昵称
     * @param sex           性别
     * @param sign    用户签名
     * @param userIcon    头像
     * @param wxAccount   微信账号
     * @param zfbAccount  支付宝账号
     * @param httpBack
     */
    public void updateUserInfo(String uid, String nickname, String sex, String sign, String userIcon, String wxAccount, String zfbAccount, HttpBack<String> httpBack) {
        // Nickname, sex and sign are always sent, so passing empty values sends them empty. Icon
        // and the two payment accounts are sent only when provided.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("nickname", nickname);
        params.addParam("sex", sex);
        params.addParam("sign", sign);
        if (!TextUtils.isEmpty(userIcon)) {
            params.addParam("userIcon", userIcon);
        }
        if (!TextUtils.isEmpty(wxAccount)) {
            params.addParam("wxAccount", wxAccount);
        }
        if (!TextUtils.isEmpty(zfbAccount)) {
            params.addParam("zfbAccount", zfbAccount);
        }
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_updateUserInfo), params, httpBack);
    }

    /**
     * 修改微信支付宝账号
     *
     * @param uid     用户id
     * @param wxAccount   微信账号
     * @param zfbAccount  支付宝账号
     * @param httpBack
     */
    public void updateAccount(String uid,   String wxAccount, String zfbAccount, HttpBack<String> httpBack) {
        // Shares updateUserInfo's endpoint but sends only the non-empty account fields, leaving
        // nickname, sex and sign out.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        if (!TextUtils.isEmpty(wxAccount)) {
            params.addParam("wxAccount", wxAccount);
        }
        if (!TextUtils.isEmpty(zfbAccount)) {
            params.addParam("zfbAccount", zfbAccount);
        }
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_updateUserInfo), params, httpBack);
    }


    /*
   *
    * 商城业务逻辑
    * @param uid     用户id
    * page
     httpBack
   * */

    public void getOrderProductList(String uid, final String page, HttpBack<MyOrderProductListBean> httpBack) {
        // page is already a String; String.valueOf turns a null page into the text "null" rather
        // than failing.
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_order_productList), params, httpBack);
    }

    /**
     * Product detail by productId, with the uid under "c".
     */
    public void getOrderProductDetails(String uid, String productId, HttpBack<MyOrderProductDetailsBean> httpBack) {
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("productId", productId);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_order_productDetails), params, httpBack);
    }

    /**
     * Exchanges product gid for quantity num, delivered to address aid.
     */
    public void getOrderProductExchange(String uid, String gid, String aid, String num, HttpBack<String> httpBack) {
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("gid", gid);
        params.addParam("aid", aid);
        params.addParam("num", num);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_commodity_exchange), params, httpBack);
    }


   /**
    *   我的直播订单列表
    *
    * @param uid     用户id
    * @param page    页码
    * @param httpBack
    */
    public void getMyBuylive(String uid, final String page, HttpBack<MyBuyLiveBean> httpBack) {
        // Paged list of purchased streams; a null page is sent as "null" through String.valueOf.
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_buy_live), params, httpBack);
    }

    /**
     *   我的视频订单列表
     *
     * @param uid
     * @param page
     * @param httpBack
     */
    public void getMyBuyVideo(String uid, final String page, HttpBack<MyBuyVideoBean> httpBack) {
        // Paged list of purchased videos, built the same way as getMyBuylive.
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_buy_video), params, httpBack);
    }

    /**
     *   我的订阅列表
     *
     * @param uid
     * @param page
     * @param httpBack
     */
    public void getMySubscibeList(String uid, final String page, HttpBack<MySubscibeListBean> httpBack) {
        // Paged subscription list, built the same way as getMyBuylive.
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_subscibe_list), params, httpBack);
    }


    /**
     *   申请导师认证
     *
     * @param uid
     * @param name
     * @param idCardUp
     * @param idCardDown
     * @param holdIdCard
     * @param httpBack
     */
    public void getMyAuthentication(String uid, String name, String idCardUp,String idCardDown,String holdIdCard, HttpBack<String> httpBack) {
        // The three identity-card image values are sent as strings, so the images are uploaded
        // first and their returned references passed here.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("name", name);
        params.addParam("idCardUp", idCardUp);
        params.addParam("idCardDown", idCardDown);
        params.addParam("holdIdCard", holdIdCard);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_authentication), params, httpBack);
    }




 /*
    * 我的粉丝和我的关注列表
    * 用户id
    * 1为互粉，2为我的关注，3为我的粉丝
    * */
    public void getUserInfo(String uid,String userId,String  type, final String page, HttpBack<GetUserInfoBean> httpBack) {
        // Paged overload of getUserInfo on the same endpoint. Here uid goes under "c" and the
        // optional userId under "userId", and the relation type from the comment above is sent
        // only when non-empty.
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);
        if(!TextUtils.isEmpty(type)){
            params.addParam("type", type);
        }
        if(!TextUtils.isEmpty(userId)){
            params.addParam("userId", userId);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_user_Info), params, httpBack);
    }


    /**
     * 获取我的活动订单列表
     *
     * @param uid     用户id
     * @param page    页码
     * @param httpBack
     */
    public void getMyActiOrdersList(String uid, final String page, HttpBack<GetMyactiOrderListBean> httpBack) {
        // Paged list of activity orders for the given uid.
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_my_actiOrders_list), params, httpBack);
    }

    /*
    * 我的活动订单列表详情
    * 用户id
    * id
    * */
 public void getMyOrderDetails(String uid, String orderId, HttpBack<MyOrderDetailsBean> httpBack) {
        // Order detail keyed by "orderId" with capital I.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("orderId", orderId);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_goods_details), params, httpBack);
    }

// 确认收货接口

    public void getPutMyOrder(String uid, String  orderid, HttpBack<String> httpBack) {
        // Here the order id key is lower-case "orderid", unlike getMyOrderDetails.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("orderid", orderid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_order_confirmReceipt), params, httpBack);
    }

    // 退款接口

    public void getMyOrderRefund(String uid, String  orderid, String reason, String cashAccount, HttpBack<String> httpBack) {
        // Refund sends the reason and cash account unconditionally with the lower-case "orderid"
        // key.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("orderid", orderid);
        params.addParam("reason", reason);
        params.addParam("cashAccount", cashAccount);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_order_refund), params, httpBack);
    }
  /*
    * 提现
    * @param uid     用户id
    * @param type
    * @param amount
    * @param cashAccount
    * @param httpBack
    * */


    public void getMyWithdrawCash(String uid, final String type, String amount, String cashAccount, HttpBack<String> httpBack) {
        // Withdrawal passes type, amount and account as given, with no local check on the amount.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("type", type);
        params.addParam("amount", amount);
        params.addParam("cashAccount", cashAccount);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_withdrawCash), params, httpBack);
    }


    // 返回我的账户信息列表
    public void getMyUserAccountInfo(String uid, final String page, String type, HttpBack<MyUserAccountInfoBean> httpBack) {
        // Paged account records filtered by type.
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);
        params.addParam("type", type);
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_user_accountInfo), params, httpBack);
    }


    // 关注列表

    public void getMyfollows(String uid, final String page, String type, HttpBack<MyFollowsBean> httpBack) {
        // Paged follow list filtered by type.
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);
        params.addParam("type", type);
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_follows), params, httpBack);
    }

   // 获取我的订单
    public void getMyOrderList(String uid, final String page, HttpBack<GetMyOrderListBean> httpBack) {
        // Paged order list for the given uid.
        ReqParams params = getPageReqParams(String.valueOf(page));
        params.addParam("c", uid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_order_list), params, httpBack);
    }

    // 获取今日签到情况
    public void getMySingToday(String uid, HttpBack<MySignTodayBean> httpBack){
        // Today's sign-in state for uid.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_sign_today), params, httpBack);
    }

    // 获取签到信息

    public void getMySingMess(String uid, HttpBack<MySignBean> httpBack){
        // Sign-in history for uid.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_sign_mess), params, httpBack);
    }


    // 意见反馈接口

    public void getMyFreeBack(String uid, String content, HttpBack<String> httpBack){
        // Feedback text is sent as given under "content".
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("content",content);
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_freeBack), params, httpBack);
    }

  // 设备更新
    public void getUserUpdateDevice(String uid, String deviceTokens, HttpBack<String> httpBack){
        // Same keys as getDevice but a different endpoint resource (update_UserDevice versus
        // update_user_device).
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("deviceTokens",deviceTokens);
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_UserDevice), params, httpBack);
    }



    /*
    *好友列表
    * */

    public void getMyFriend(String page, String limit,  HttpBack<FamilyMyFriendListBean> httpBack) {
        // Limit and page are set directly instead of through getPageReqParams, so the caller picks
        // the page size.
        ReqParams params = getReqParams();
        params.addParam("limit", limit);
        params.addParam("page", page);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_my_friend), params, httpBack);
    }

    /*
    * 好友管理
    * * @param type        1 添加好友，2删除好友
     @param imId        用户好friendId 或用户tel
    * */

    public void getUpdateFriend(String type, String imId ,HttpBack<String> httpBack) {
        // Type 1 adds and 2 removes; imId may be a friend id or a phone number per the comment
        // above.
        ReqParams params = getReqParams();
        params.addParam("type", type);
        params.addParam("imId", imId);


        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_update_friend), params, httpBack);
    }



    /*
    *
    *
    * 我的群列表
    *<p>我创建的和我加入的</p>
     * @param page
    * @param limit
     * @param httpBack
    * */

    public void getFamilyMyGroup(String page, String limit,  HttpBack<FamilyMyGroupBean> httpBack) {
        // Paged with a caller-chosen limit, like getMyFriend.
        ReqParams params = getReqParams();
        params.addParam("limit", limit);
        params.addParam("page", page);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_my_group), params, httpBack);
    }



    /*
    *
    * 修改群信息
    *
     *<p>type为  1  群名称、 2  群描述  3群类型 4  是否私有群   5禁言和取消 6转让群主 7解散群</p>
    *  群名称  groupName
    *  群描述  groupSummary
    *  群类型   groupClassify
    *  是否私有  isPrivate
    *
    * 群id  groupId
    *
    * 转让群主
    * 禁言和取消
    * 开放群
    * 私有群
    * 解散群id
    * */

    public void setFamilyUpdateGroups(String type,String groupId, String groupName, String groupSummary, String groupClassify, String isPrivate,  HttpBack<String> httpBack) {
        // type picks which change is made. groupId is always sent, and each descriptive field only
        // when non-empty, so for actions such as dissolving a group only type and groupId go out.
        ReqParams params = getReqParams();
        params.addParam("type", type);
        params.addParam("groupId", groupId);
        if(!TextUtils.isEmpty(groupName)){
            params.addParam("groupName", groupName);
        }
        if(!TextUtils.isEmpty(groupSummary)){
            params.addParam("groupSummary", groupSummary);
        }
        if(!TextUtils.isEmpty(groupClassify)){
            params.addParam("groupClassify", groupClassify);
        }
        if(!TextUtils.isEmpty(isPrivate)){
            params.addParam("isPrivate", isPrivate);
        }
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_update_groups), params, httpBack);
    }


    /*
    * 创建群
    * 群名称必填：groupName
    * 群描述必填：groupSummary
    * 群类型必填：groupClassify
    * 是否私有群必填：isPrivate
    * 选填 member，群成员，用户id用逗号分隔
    *
    * */

    public void getFamilyCreateGroups(String groupName, String groupSummary, String groupClassify, String isPrivate, String member, HttpBack<String> httpBack) {
        // The four group properties are required and always sent; member, a comma-separated id
        // list, is optional.
        ReqParams params = getReqParams();
        params.addParam("groupName", groupName);
        params.addParam("groupSummary", groupSummary);
        params.addParam("groupClassify", groupClassify);
        params.addParam("isPrivate", isPrivate);
        if(!TextUtils.isEmpty(member)){
            params.addParam("member", member);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_create_groups), params, httpBack);
    }

/*
* 获取群类型
* * */

    public void getFamilyGroupClassify( HttpBack<FamilyGroupClassifyBean> httpBack) {
        // Group categories take no arguments beyond the session value.
        ReqParams params = getReqParams();

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_groupClassify), params, httpBack);
    }


 /*
  * 群资料
  *
  * 公告和共享*
   * gid       id
   * page     page
  * */

    public void getFamilyAttachment(String page, String gid, HttpBack<FamilyDownLoadBean> httpBack) {
        // The group id goes under "gid", with the default page size of 10.
        ReqParams params = getPageReqParams(page);
        params.addParam("gid", gid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_attachment), params, httpBack);
    }


    /*
    * 已邀请导师(分享)
    * @param groupId    群id
    * */

    public void getFamilyInvitedTutor(String page, String groupId, HttpBack<FamilyInvitedTutorBean> httpBack) {
        // The groupId argument is sent under the key "gid".
        ReqParams params = getPageReqParams(page);
        params.addParam("gid", groupId);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_invited_tutor), params, httpBack);
    }

    /*
    * 搜索群
    *  * * @param page
    * @param limit
    * @param  content 关键字
    * */

    public void getFamilySearchGroup(String page, String limit, String content, HttpBack<FamilyMyGroupBean> httpBack) {
        // Search with a caller-chosen limit; content is always sent, even when empty.
        ReqParams params = getReqParams();
        params.addParam("limit", limit);
        params.addParam("page", page);
        params.addParam("content", content);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_search_group), params, httpBack);
    }

    /*
    *公开群
    * @param page
    * * */

    public void getFamilyPublicGroup(String page, HttpBack<FamilyPublicGroupBean> httpBack) {
        // Paged public groups, 10 per page.
        ReqParams params = getPageReqParams(page);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_public_group), params, httpBack);
    }

    /*
    *新朋友
    *
    * * @param page
    * * */

    public void getFamilyNewFriend(String page, HttpBack<FamilyFriendNewBean> httpBack) {
        // Paged new-friend requests, 10 per page.
        ReqParams params = getPageReqParams(page);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_new_friend), params, httpBack);
    }


    /*
    * 搜索好友
    * 搜索群成员
    *
    * * */

    public void getFamilySearchFriends(String name ,HttpBack<FamilyMyFriendListBean> httpBack) {
        // A single name query serves both friend and group-member search.
        ReqParams params = getReqParams();
        params.addParam("name", name);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_search_friends), params, httpBack);
    }

    /*
    * 获取群
    * groupId
    * */

    public void getFamilyGroupByGid(String groupId,HttpBack<FamilyGetGroupByGidBean> httpBack) {
        // The group is looked up by "groupId", unlike the attachment and tutor calls that use
        // "gid".
        ReqParams params = getReqParams();
        params.addParam("groupId", groupId);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_get_groupbygid), params, httpBack);
    }

    /**
     * 通讯录获取好友
     * @param tel  手机号码
     * @param httpBack
     */
    public void getAddressBookList(String tel,HttpBack<FamilyAddressBookBean> httpBack) {
        // Checks a phone number against registered users.
        ReqParams params = getReqParams();
        params.addParam("tel", tel);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_address_list_friend), params, httpBack);
    }
    /**
     * 获取所有用户列表
     */
    public void getFamilyAllUsersList(String page,String nickName,HttpBack<FamilyAddFriendBean> httpBack) {
        // All users, paged; the nickname filter goes under lower-case "nickname" and only when
        // given.
        ReqParams params = getPageReqParams(page);
        if(!TextUtils.isEmpty(nickName)){
            params.addParam("nickname", nickName);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_alluserslist), params, httpBack);
    }
    /**
     * 手机通讯录邀请好友
     */
    public void getFamilyInviteFriend(String tel,HttpBack<String> httpBack) {
        // Invites the phone number as given.
        ReqParams params = getReqParams();
        params.addParam("tel", tel);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_invite_friend), params, httpBack);
    }


    /*
    * 群成员管理
    *
    *群主
     *1邀请进群，0直接进群
     *邀请
     *"type":1
     *用户Id必填:c
     *类型(必须为 invite 邀请类型):type
     *群Id必填:groupId
     *成员 id（邀请转化进群传成员ID json 数据）选填: member
     *接受
     *"type":"1"
     *用户Id必填:c
     *类型： type
     *群Id：groupId
     *成员 imid 列表
     *拒绝
     *"type":"1"
     *用户Id必填:c
     *类型(必须为 refuse-invite 成员拒绝加群邀请):type
     *群Id必填:groupId
     *成员 id（邀请转化进群传成员ID json 数据）选填: imid
     *
     *群外人参团：申请、扫二维码
     *"type":2
     *申请： 用户Id必填:c    类型(必须为 apply-muti邀请类型):type,   群Id必填:groupId  成员 id选填: memberIds
     *
     *主动加入
     *"type":"0"
     *用户Id必填:c
     *类型(必须为 apply 成员加群类型):type
     *群Id必填:groupId
     *校验（群类型为验证时参团必传）选填:checkinfo
     *
     *撤销
     * "type":"0"
     * 用户Id必填:c
     * 类型(必须为 reject-apply 成员拒绝加群类型):type
     *群Id必填:groupId
     *
     *管理员拒绝加入群
     *"type":"0"
     *用户Id必填:c
     *类型(必须为 manage-reject 管理员 接受或者拒绝加群):type
     *群Id必填:groupId
     *拒绝 isRefuse
     *申请人 id必填:memberId
     *
     *管理员接受加入群
     *"type":"0"
     *用户Id必填:c
     *类型(必须为 manage-accept 管理员 接受或者拒绝加群):type
     *群Id必填:groupId
     *申请人 id必填:memberId
     * * */
    public void getGroupMember(String uid, String type,String groupId,String member,HttpBack<String> httpBack) {
        // uid, type, groupId and member are always added, member even when empty, so the type
        // string carries the whole action described in the comment above.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("type", type);
        params.addParam("groupId", groupId);
        params.addParam("member", member);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_group_member), params, httpBack);
    }






    /*
    * 群文件
    * groupId（群ID）
      type   添加1，2删除
      aid（文件id）
      name（文件名）
      fileType（文件类型 图片 文件 视频）
    * */
    public void getGroupFile(String groupId, String type, String name, String fileType, String aid, HttpBack<String> httpBack) {
        // Action type 1 adds and 2 deletes; name and fileType matter for adding, aid for deleting,
        // and each is sent only when non-empty.
        ReqParams params = getReqParams();
        params.addParam("groupId", groupId);
        params.addParam("type", type);
        if(!TextUtils.isEmpty(name)){
            params.addParam("name", name);
        }
        if(!TextUtils.isEmpty(fileType)){
            params.addParam("fileType", fileType);
        }
        if(!TextUtils.isEmpty(aid)){
            params.addParam("aid", aid);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_groupFile), params, httpBack);
    }
    /*
    * 领好友红包
    * 将红包金额返回
    * */
    public void getAndSendRedPacket(String myAmount,String type ,  HttpBack<String> httpBack) {
        // The amount argument is sent under "money".
        ReqParams params = getReqParams();
        params.addParam("money", myAmount);
        params.addParam("type", type);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_family_redbag), params, httpBack);
    }

    /**
     * 上传照片
     * @param type 1：头像、用户相册
     * @param file  文件
     * @param httpBack
     */
    public void  uploadFile (final String type,final File file, HttpBack<UploadFileBean> httpBack) {
        // Empty ReqParams, so no session value is sent; the File itself is added as a param for
        // NetUtils to send.
        ReqParams params = new ReqParams();
        params.addParam("type", type);
        params.addParam("file", file);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.upload_file), params, httpBack);
    }
    /**
     * 群文件上传
     * @param c
     * @param groupId
     * @param type
     * @param name
     * @param fileType
     * @param file
     * @param stringCallback
     */
    public void uploadFiles(String c, String groupId, String type, String name, String fileType,  File file ,StringCallback stringCallback){
        // Bypasses ReqParams and NetUtils: all five values go into a plain map, so the caller must
        // supply c explicitly, and HashMap accepts null values unchanged.
        Map<String ,String> params = new HashMap<String, String>();
        params.put("c",c);
        params.put("groupId", groupId);
        params.put("type", type);
        params.put("name", name);
        params.put("fileType", fileType);

        // Multipart post to the same endpoint resource as getGroupFile. file.getName() throws
        // NullPointerException when file is null, the request is tagged "123", and the raw
        // response goes to the StringCallback.
        OkHttpUtils.post()
                .tag("123")
                .url(getUrl(R.string.get_family_groupFile))
                .addFile("file",file.getName(),file)
                .params(params)
                .build()
                .execute(stringCallback);

    }

    /**
     * 关注和订阅和点赞
     * @param type 类型
     * @param id 用户Id字段名 userId,订阅 cId，点赞 videoId
     * @param status 取消订阅 0   不选填
     * @param httpBack
     */
    public void attentionSubscriptionLike(String type, String id, String status, HttpBack<String> httpBack) {

        // One endpoint covers follow, subscribe and like; type chooses the action and id is the
        // user, course or video.
        ReqParams params = getReqParams();

        params.addParam("type", type);

        params.addParam("id", id);
        if(!TextUtils.isEmpty(status)){
            // status is sent only when given; per the javadoc "0" cancels a subscription.
            params.addParam("status", status);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.attention_subscription_like), params, httpBack);
    }

    /**
     * 创建订单
     * @param businessType 业务类型: 1直播,2 视频,3 商品兑换，4 vip购买
     * @param productId 产品id
     * @param payType 支付类型: 1 微信,2 支付宝
     * @param payPrice 价格，选填
     * @param httpBack
     */
    public void createOrder(String businessType, String productId, String payType, String payPrice, HttpBack<String> httpBack) {

        ReqParams params = getReqParams();

        params.addParam("businessType", businessType);
        params.addParam("productId", productId);
        params.addParam("payType", payType);
        // groupId is always set to "1" here, whereas createGroupOrder sends it only when the
        // caller provides one.
        params.addParam("groupId", "1");
        // payPrice is optional and omitted when empty.
        if(!TextUtils.isEmpty(payPrice)){
            params.addParam("payPrice", payPrice);
        }
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.create_order), params, httpBack);
    }

    /**
     * 创建订单
     * @param uid
     * @param businessType 业务类型: 1直播,2 视频,3 商品兑换，4 vip购买
     * @param payType 支付类型: 1 微信,2 支付宝
     * @param payPrice 金额
     * @param httpBack
     */
    public void getcreateOrder(String uid,String businessType,  String payType, String payPrice, HttpBack<String> httpBack) {

        // Same endpoint as createOrder but with no productId, an explicit uid under "c", and a
        // payPrice that is always sent.
        ReqParams params = getReqParams();

        params.addParam("c", uid);
        params.addParam("businessType", businessType);
        params.addParam("payType", payType);

        params.addParam("payPrice", payPrice);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.create_order), params, httpBack);
    }

    /**
     * 创建订单
     * @param businessType 业务类型: 1直播,2 视频
     * @param productId 产品id
     * @param payType 支付类型
     * @param groupId 群id，选填
     * @param httpBack
     */
    public void createGroupOrder(String businessType, String productId, String payType,String groupId ,HttpBack<String> httpBack) {

        // Like createOrder, but groupId comes from the caller and is left out when empty.
        ReqParams params = getReqParams();

        params.addParam("businessType", businessType);
        params.addParam("productId", productId);
        params.addParam("payType", payType);
        if(!TextUtils.isEmpty(groupId)){
            params.addParam("groupId", groupId);
        }

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.create_order), params, httpBack);
    }

    /*
    * 获取启动页数据
    * */

    public void getHomePage(HttpBack<GetHomePageBean> httpBack){
        // Start-page data needs only the session value.
        ReqParams params = getReqParams();
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_home_getStartPage), params, httpBack);
    }


    /**
     * 删除直播
     * @param uid 用户Id
     * @param liveId 直播Id
     * @param httpBack
     */
    public void deleteLive(String uid,String liveId, HttpBack<String> httpBack){
        // Deletes a stream replay identified by liveId for uid.
        ReqParams params = getReqParams();
        params.addParam("c", uid);
        params.addParam("liveId",liveId);
        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.delete_Live_playback), params, httpBack);
    }

    /**
     * 推送token上传
     * @param uid 用户ID
     * @param deviceTokens 设备号
     * @param httpBack
     */
    public void getDevice(String uid, String deviceTokens, HttpBack<String> httpBack) {

        // Registers the push token for uid.
        ReqParams params = getReqParams();

        params.addParam("c", uid);
        params.addParam("deviceTokens", deviceTokens);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_user_device), params, httpBack);
    }

    /**
     * 获取热词
     * @param httpBack
     */
    public void getKeyWord(HttpBack<String> httpBack) {

        // Keyword fetch sends only the session value.
        ReqParams params = getReqParams();


        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_key_word), params, httpBack);
    }

    /**
     * 获取Android 更新数据
     * @param httpBack
     */
    public void updateVersion(HttpBack<GetAndroidVersionBean> httpBack) {

        // Version check; the server's reply arrives through the GetAndroidVersionBean callback.
        ReqParams params = getReqParams();


        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.update_Version), params, httpBack);
    }

    /**
     * 获取金钻余额
     * @param uid 用户id
     * @param httpBack
     */
    public void getBalance(String uid, HttpBack<GetBalanceBean> httpBack) {

        // Like getDiamondBalance but with an explicit uid and a typed GetBalanceBean callback.
        ReqParams params = getReqParams();

        params.addParam("c", uid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.get_Balance), params, httpBack);
    }

    /**
     * 荣耀VIP
     * @param uid 用户id
     * @param vid vipId
     * @param httpBack
     */
    public void GetMyHonourVip(String uid,String vid, HttpBack<String> httpBack) {

        // The VIP id is sent under "vid" with the uid under "c".
        ReqParams params = getReqParams();

        params.addParam("c", uid);
        params.addParam("vid", vid);

        com.elsanix.honourfamily.network.NetUtils.getNetUtils().send(getUrl(R.string.my_honourVip), params, httpBack);
    }

}
