/*
 * Groups the app's shared constants into nested classes by feature: intent extra keys, activity
 * request codes, server request parameter values, status codes and the live chat-room message
 * format. Being static final primitives and strings, they are compile-time constants copied into
 * the code that uses them, so changing a value requires rebuilding all users. Equal values are
 * interchangeable wherever they are compared; for example, Common.TYPE_REPORT and TYPE_ATTENTION
 * are both "1", and Live.INTENT_KEY_IS_ANCHOR, LiveChat.DETAIL_TYPE and LiveChat.IS_ANCHOR are all
 * "is_anchor". ChatRoomManager writes Live.MESSAGE_TYPE_* ("1" to "4") as the JSON "type" field
 * and looks those same values up when parsing, so sender and receiver must agree on them.
 */
package com.elsanix.honourfamily.utils;

/**
 * <p>
 * desc 常量类
 */

public class Constant {

    /**
     * 提示
     */
    public static class Hint {
        /**
         * 正在加载数据
         */
        public static final String CONSTANT_HINT_SHOW_LOADING = "努力加载中...";

    }

    /**
     * 常用参数
     */
    public static class Common {

        /**
         * Request code 2333 differs from HomePage.REQUEST_CODE_ADD_TOPIC (2334), so a result can
         * be matched to the request that made it.
         */
        public static final int REQUEST_CODE_BOXING = 2333;
        /**
         * 已经购买了此商品
         */
        public static final int HAVE_BUY = 1;
        /**
         * 还没有购买此商品
         */
        public static final int HAVE_NOT_BUY = 0;

        /**
         * 支付类型——视频
         */
        public static final int PAY_TYPE_VIDEO = 1;
        /**
         * 支付类型——直播
         */
        public static final int PAY_TYPE_LIVE = 2;
        /**
         * 支付类型——专家课堂
         */
        public static final int PAY_TYPE_GROUPROOM = 3;
        /**
         * 支付类型——邀请
         */
        public static final int PAY_TYPE_INVITATION = 4;
        /**
         * 支付类型——vip套餐
         */
        public static final int PAY_TYPE_VIP = 5;
        /**
         * 支付类型——活动
         */
        public static final int PAY_TYPE_ACTIVITY = 6;
        /**
         * 支付类型——充值
         */
        public static final int PAY_TYPE_RECHARGE = 7;

        /**
         * intent键值——支付参数
         */
        public static final String INTENT_KEY_PAY_PARAM = "pay_param";

        /**
         * intent键值——支付参数列表
         */
        public static final String INTENT_KEY_PAY_PARAM_LIST = "list_par_param";

        /**
         * 微信AppId
         */
        public static final String WX_APP_ID = "YOUR_WX_APP_ID";

        /**
         * 支付方法——支付宝支付
         */
        public static final int PAY_METHOD_ZFB = 0x001;
        /**
         * 支付方法——微信支付
         */
        public static final int PAY_METHOD_WX = 0x002;

        /**
         * intent键值——分享参数
         */
        public static final String INTENT_KEY_SHARE_BEAN = "share_bean";

        /**
         * 举报类型——直播
         */
        public static final String TYPE_REPORT = "1";

        /**
         * 关注类型——视频/直播/照片等
         */
        public static final String TYPE_ATTENTION = "1";
        /**
         * 点赞类型——留言
         */
        public static final String TYPE_LIKE = "3";
        /**
         * 关注类型/视频订阅——专家
         */
        public static final String TYPE_SUBSCRIPTION = "2";
        /**
         * VIP服务协议类型
         */
        public static final String TYPE_VIP_SERVICE_PROTOCOL = "7";

        /**
         * 取消关注/取消视频订阅
         */
        public static final String STATUS_CANCEL_ATTENTION_SUBSCRIPTION = "0";
        /**
         * 关注/视频订阅
         */
        public static final String STATUS_ATTENTION_SUBSCRIPTION = "1";

        /**
         * intent键值——类型
         */
        public static final String INTENT_KEY_TYPE = "type";
        /**
         * 上传文件类型——图片
         */
        public static final String UP_LOAD_FILE_TYPE_PIC = "1";
        /**
         * 上传文件类型——音频
         */
        public static final String UP_LOAD_FILE_TYPE_AUDIO = "2";
        /**
         * 上传文件类型——视频
         */
        public static final String UP_LOAD_FILE_TYPE_VIDEO = "3";
        /**
         * 上传文件类型——doc
         */
        public static final String UP_LOAD_FILE_TYPE_DOC = "4";
        /**
         * 上传文件类型——xls
         */
        public static final String UP_LOAD_FILE_TYPE_XLS = "5";
        /**
         * intent键值——礼物列表
         */
        public static final String INTENT_KEY_GIFT_LIST = "gift_list";
        /**
         * intent键值——礼物类型
         */
        public static final String INTENT_KEY_GIFT_FLAG = "gift_flag";
        /**
         * 礼物类型——直播
         */
        public static final int GIFT_FLAG_LIVE = 1;
        /**
         * 礼物类型——视频
         */
        public static final int GIFT_FLAG_VIDEO = 2;

    }

    /**
     * 视频模块
     */
    public static class Video {
        /**
         * intent键值——主题列表
         */
        public static final String INTENT_KEY_SUBJECT_LIST = "subject_list";
    }

    /**
     * VIP模块
     */
    public static class Vip {
        /**
         * 是否是去续费VIP
         */
        public static final String INTENT_KEY_IS_RENEW = "is_renview_vip";
        /**
         * 跳转VIPactivity
         */
        public static final String INTENT_KEY_VIP_ID = "vip_id";
        /**
         * intent键值——VIP特权介绍
         */
        public static final String INTENT_KEY_VIP_PRIVILEGE = "vip_privilege";
        /**
         * intent键值——VIP服务协议
         */
        public static final String INTENT_KEY_VIP_SERVER_PROTOCOL = "vip_server_protocol";
    }

    /**
     * 家族模块
     */
    public static class Family {

        /**
         * Each Family value is the constant's name in lower case. They are only compared as
         * strings, so each must stay distinct from the others it is matched against.
         */
        public static final String FAMILY_TO_LOGIN = "family_to_login";
        public static final String GROUP_CHANGE_LISTENER = "group_change_listener";
        public static final String SETTING_GROUP_CHANGE_LISTENER = "setting_group_change_listener";
        public static final String VIDEO_PLAY = "video_play";
        /**
         * The value is all lower case, "family_group_qrcode", whatever the case of the constant
         * name.
         */
        public static final String FAMILY_GROUP_QRCode = "family_group_qrcode";
        public static final String FAMILY_GROUP_BIGIMG = "family_group_bigimg";
        public static final String FAMILY_GROUP_FILE = "family_group_file";
        /**
         * This value is distinct from every other key in this class.
         */
        public static final String FAMILY_DOWNLOAD = "family_download";

    }

    /**
     * 首页模块
     */
    public static class HomePage {
        /**
         * 用户已经认证过
         */
        public static final int USER_ALREADY_AUTHENTICATION = 5;
        /**
         * 用户已经通过认证
         */
        public static final int USER_PASS_AUTHENTICATION = 2;
        /**
         * 用户正在认证
         */
        public static final int USER_AUTHENTICATIONING = 1;
        /**
         * 用户还未认证
         */
        public static final int USER_NOT_AUTHENTICATION = 0;
        /**
         * intent键值——活动详情
         */
        public static final String INTENT_KEY_ACTIVITY_DETAIL = "activity_detail";
        /**
         * 视频详情——已经关注了专家
         */
        public static final int TUTOR_ATTENTION = 1;
        /**
         * 视频详情——没有关注专家
         */
        public static final int TUTOR_NOT_ATTENTION = 0;
        /**
         * intent键值——消息
         */
        public static final String INTENT_KEY_MESSAGE = "message";
        /**
         * 视频详情——没有点赞
         */
        public static final int VIDEO_DETAIL_NOT_LIKE = 0;
        /**
         * 视频详情——已经点赞
         */
        public static final int VIDEO_DETAIL_LIKE = 1;
        /**
         * 视频详情——没有订阅老师
         */
        public static final int VIDEO_DETAIL_NOT_SUBSCRIPTION = 0;
        /**
         * 视频详情——已经订阅老师
         */
        public static final int VIDEO_DETAIL_SUBSCRIPTION = 1;
        /**
         * intent键值——添加话题后返回时，已经被选择的话题
         */
        public static final String INTENT_KEY_ALREADY_SELECTED_TOPIC_BEANS = "already_selected_topic_beans";
        /**
         * requestCode——添加话题的Activity
         */
        public static final int REQUEST_CODE_ADD_TOPIC = 2334;

        /**
         * 请求参数——首页切换类型接口——正在直播
         */
        public static final String REQUEST_PARAM_HOME_PAGE_EXCHANGE_TYPE_LIVE = "1";
        /**
         * 请求参数——首页切换类型接口——视频
         */
        public static final String REQUEST_PARAM_HOME_PAGE_EXCHANGE_TYPE_VIDEO = "2";
        /**
         * 请求参数——首页切换类型接口——专家
         */
        public static final String REQUEST_PARAM_HOME_PAGE_EXCHANGE_TYPE_TUTOR = "3";
        /**
         * 请求参数——首页切换类型接口——活动
         */
        public static final String REQUEST_PARAM_HOME_PAGE_EXCHANGE_TYPE_ACTIVITY = "4";
        /**
         * 请求参数——首页切换近来下——推荐
         */
        public static final String REQUEST_PARAM_HOME_PAGE_EXCHANGE_MENU_RECOMMENT = "tj";
        /**
         * 请求参数——首页切换近来下——热门
         */
        public static final String REQUEST_PARAM_HOME_PAGE_EXCHANGE_MENU_HOT = "rm";
        /**
         * 推荐
         */
        public static final int HOME_PAGE_TYPE_RECOMMENT = 1;
        /**
         * 热门
         */
        public static final int HOME_PAGE_TYPE_HOT = 2;
        /**
         * 精品
         */
        public static final int HOME_PAGE_TYPE_BOUTIQUE = 3;
        /**
         * 专家
         */
        public static final int HOME_PAGE_TYPE_TUTOR = 4;
        /**
         * 活动
         */
        public static final int HOME_PAGE_TYPE_ACTIVITY = 5;
        /**
         * 分类
         */
        public static final int HOME_PAGE_TYPE_CLASSIFY = 6;
        /**
         * 活动——上线
         */
        public static final int ACTIVITY_ON_LINE = 1;
        /**
         * 活动——下线
         */
        public static final int ACTIVITY_OFF_LINE = 2;
        /**
         * Banner类型——直播
         */
        public static final int BANNER_TYPE_LIVE = 1;
        /**
         * Banner类型——视频
         */
        public static final int BANNER_TYPE_VIDEO = 2;
        /**
         * Banner类型——专家
         */
        public static final int BANNER_TYPE_TUTOR = 3;
        /**
         * Banner类型——活动
         */
        public static final int BANNER_TYPE_ACTIVITY = 4;
        /**
         * Banner类型——分类
         */
        public static final int BANNER_TYPE_CLASSIFY = 5;
        /**
         * Banner类型——链接
         */
        public static final int BANNER_TYPE_LINK = 6;

        /**
         * 活动ID
         */
        public static final String INTENT_KEY_ACTIVITY_ID = "activity_id";
        /**
         * 标签ID
         */
        public static final String INTENT_KEY_CLASSIFY_ID = "classify_id";

        /**
         * 视频ID
         */
        public static final String INTENT_KEY_VIDEO_ID = "vidoe_id";

        /**
         * intent键值——视频详情
         */
        public static final String INTENT_KEY_VIDEO_DETAIL = "video_detail";

        /**
         * intent键值——上次播放位置
         */
        public static final String INTENT_KEY_LAST_PLAY_POSITION = "last_play_position";

        /**
         * intent键值——是否使用标签ID
         */
        public static final String INTENT_KEY_IS_USE_CLASSIFY_ID = "is_use_classify_id";


        /**
         * 首页分类类型
         */
        public static final String INTENT_KEY_HOME_PAGE_TYPE = "homepage_type";
    }

    /**
     * 直播间相关
     */
    public static class Live {

        /**
         * 是否是直播 1-是 0-否
         */
        public static final int IS_LIVE = 1;
        /**
         * 是否是直播 1-是 0-否
         */
        public static final boolean NOT_IS_LIVE = false;
        /**
         * 直播详情信息
         */
        public static final String INTENT_KEY_LIVE_DETAIL = "live_detail";
        /**
         * 是否主播
         */
        public static final String INTENT_KEY_IS_ANCHOR = "is_anchor";
        /**
         * 声网channel id
         */
        public static final String INTENT_KEY_AUID = "auid";
        /**
         * 推流地址
         */
        public static final String INTENT_KEY_PUSH_URL = "push_url";
        /**
         * 直播间id
         */
        public static final String INTENT_KEY_LIVE_ID = "live_id";
        /**
         * 硬解码或者软解码参数
         */
        public static final String INTENT_KEY_MEDIA_CODEC = "media_codec";
        /**
         * 直播间约束
         */
        public static final int LIVE_STATUS_CONSTRAINT = 100;
        /**
         * 正在直播
         */
        public static final int LIVE_SATATUS_LIVING = 1;
        /**
         * This is a string key sitting among the int live-status codes; it does not affect
         * LIVE_SATATUS_LIVING, LIVE_STATUS_OVER or LIVE_STATUS_PLAY_BACK (1, 2, 3).
         */
        public static final String INTENT_KEY_TUTOR_AVATAR = "tutor_avatar";
        /**
         * Paired with INTENT_KEY_TUTOR_AVATAR; the two keys carry separate values.
         */
        public static final String INTENT_KEY_TUTOR_NAME = "tutor_name";
        /**
         * 直播结束
         */
        public static final int LIVE_STATUS_OVER = 2;
        /**
         * 直播回放
         */
        public static final int LIVE_STATUS_PLAY_BACK = 3;
        /**
         * intent键值——是否需要回放
         */
        public static final String INTENT_KEY_IS_PLAY_BACK = "is_play_back";
        /**
         * 加入聊天室消息指令
         */
        public static final String MESSAGE_TYPE_JOIN_ROOM = "1";
        /**
         * 离开聊天室消息指令
         */
        public static final String MESSAGE_TYPE_LEAVE_ROOM = "2";
        /**
         * 普通文本消息
         */
        public static final String MESSAGE_TYPE_NORMAL_MESSAGE = "3";
        /**
         * 礼物消息
         */
        public static final String MESSAGE_TYPE_GIFT = "4";

        /**
         * 消息键值——消息类型
         */
        public static final String MESSAGE_KEY_TYPE = "type";
        /**
         * 消息键值——消息内容
         */
        public static final String MESSAGE_KEY_CONTENT = "content";
        /**
         * 消息键值——用户名称
         */
        public static final String MESSAGE_KEY_USER_NAME = "userName";
        /**
         * 消息键值——用户id
         */
        public static final String MESSAGE_KEY_USER_ID = "userId";
        /**
         * 消息键值——用户头像
         */
        public static final String MESSAGE_KEY_USER_ICON = "userIcon";
        /**
         * 消息键值——礼物头像
         */
        public static final String MESSAGE_KEY_GIFT_ICON = "giftIcon";
        /**
         * 消息键值——礼物id
         */
        public static final String MESSAGE_KEY_GIFT_ID = "giftId";
        /**
         * 消息键值——是否是通过私聊赠送礼物
         */
        public static final String MESSAGE_KEY_IS_FROM_PRIVATE_CHAT = "isFromPrivateChat";
        /**
         * 礼物类型flag—直播
         */
        public static final String REQUEST_PARAM_GIFT_FLAG_LIVE = "0";
        /**
         * intent键值——用户信息
         */
        public static final String INTENT_KEY_USER_INFO = "user_info";
        /**
         * handler——重连
         */
        public static final int HANDLER_WHAT_RECONNECTING = 1;
    }

    /**
     * String keys used when passing data to the live chat screens.
     */
    public static class LiveChat {
        /**
         * Only the value "live_chat_nickname" is matched, not the constant name.
         */
        public static final String LIVE_CHAR_NICKNAME = "live_chat_nickname";
        /**
         * The "live_chat_" prefix keeps this key apart from similarly named keys in Live.
         */
        public static final String LIVE_CHAT_IMID = "live_chat_imid";
        /**
         * 进入专家室明确身份用intent传递的键
         */
        public static final String DETAIL_TYPE = "is_anchor";
        /**
         * This has the same value as DETAIL_TYPE and Live.INTENT_KEY_IS_ANCHOR, so an extra stored
         * under any one of them is read back under the others.
         */
        public static final String IS_ANCHOR = "is_anchor";
        /**
         * Its value "is_audience" differs from IS_ANCHOR, so it names a separate extra.
         */
        public static final String IS_AUDIENCE = "is_audience";
        /**
         * "live_chat_live_id" differs from Live.INTENT_KEY_LIVE_ID ("live_id"), so the two never
         * overwrite each other.
         */
        public static final String LIVE_CHAT_LIVE_ID = "live_chat_live_id";
        /**
         * Key for the tutor id, kept distinct from the live id key above.
         */
        public static final String LIVE_CHAT_TUTOR_ID = "live_chat_tutor_id";
    }
}
