/*
 * String constants used as EventBus events. The string itself is the event:
 * FamilyFileUploadService posts ConstantEvent.FAMYLY_GROUP_UPLOAD_FILE after each upload. Any
 * String subscriber receives every such post and must compare it with equals to pick its case.
 * Publisher and subscriber match on the literal value, not on the field, so changing a literal
 * breaks any side still holding the old text. Two fields with the same literal are one event to
 * every receiver.
 */
package com.elsanix.honourfamily.utils.eventbus;

/**
 * EventBus 字符串事件常量
 */
public class ConstantEvent {

    /**
     * The field name and the literal differ. Subscribers compare against the literal, so renaming
     * the field alone changes nothing at runtime.
     */
    public static final String CONSTANT_EVENT_HOME_PAGE_ACTIVITY_REFRESH = "constant_event_refresh";

    public static final String CONSTANT_EVENT_CLOSE_LIVE = "constant_event_close_live";

    public static final String CONSTANT_EVENT_FAMILY_TAB = "constant_event_family_tab";

    public static final String CONSTANT_EVENT_LIVE_TAB = "constant_event_live_tab";

    public static final String CONSTANT_EVENT_HOME_PAGE_TAB = "constant_event_home_page_tab";

    public static final String CONSTANT_EVENT_MINE_TAB = "constant_event_mine_tab";

    public static final String CONSTANT_EVENT_QUIT_LIVE_ROOM = "constant_event_quit_live_room";

    public static final String CONSTANT_EVENT_HOME_PAGE_ONLINE_ACTIVITY_LOAD_MORE = "constant_event_home_page_online_activity_load_more";

    public static final String CONSTANT_EVENT_HOME_PAGE_OFFLINE_ACTIVITY_LOAD_MORE = "constant_event_home_page_offline_activity_load_more";

    public static final String CONSTANT_EVENT_VIP_TAB = "constant_event_vip_tab";

    public static final String CONSTANT_EVENT_SEND_GIFT_SUCCESS = "constant_event_live_send_gift_success";

    public static final String CONSTANT_EVENT_PAY_FAILURE = "constant_event_pay_failure";

    public static final String CONSTANT_EVENT_LIVE_ATTENTION_TUTOR = "constant_event_live_attention_tutor";

    public static final String CONSTANT_EVENT_LIVE_CANCEL_ATTENTION_TUTOR = "constant_event_live_cancel_attention_tutor";

    public static final String CONSTANT_EVENT_LIVE_ANCHOR_PRESS_BACK = "constant_event_live_anchor_press_back";
    /**
     * These live-room request and response strings are separate from the integer codes in
     * LiveEvent. EventBus delivers by event type, so a String subscriber never sees a LiveEvent
     * post, and the reverse holds too.
     */
    public static final String CONSTANT_EVENT_LIVE_REPORT_REPONSE = "constant_event_live_report_reponse";
    public static final String CONSTANT_EVENT_LIVE_GET_REPORT_LIST_REQUEST = "constan_event_live_get_report_list_request";
    public static final String CONSTANT_EVENT_LIVE_GET_DIALOND_BALANCE_REQUEST = "constant_event_live_get_dialond_balance_request";

    public static final String CONSTANT_EVENT_LIVE_GET_BEAUTY_PARAMS = "constant_event_live_request_get_beauty_params";

    public static final String CONSTANT_EVENT_LIVE_ATTENTION_USER_RESPONSE = "constant_event_live_attention_user";

    public static final String CONSTANT_EVENT_LIVE_CANCEL_ATTENTION_USER_RESPONSE = "constant_event_live_cancel_attention_user_response";

    public static final String CONSTANT_EVENT_LIVE_SWITCH_CAMERA = "constant_event_live_switch_camera";

    public static final String CONSTANT_EVENT_HOME_PAGE_INTO_ACTIVITY = "constant_event_home_page_into_activity";

    public static final String CONSTANT_EVENT_HOME_PAGE_INTO_CLASSIFY = "constant_event_home_page_into_classify";

    public static final String CONSTANT_EVENT_HOME_PAGE_INTO_BOUTIQUE = "constant_event_home_page_into_boutique";

    public static final String CONSTANT_EVENT_HOME_PAGE_INTO_TUTOR = "constant_event_home_page_into_tutor";

    public static final String CONSTANT_EVENT_LIVE_PLAY_BACK_PAUSE = "constant_event_live_play_back_pause";

    public static final String CONSTANT_EVENT_LIVE_PLAY_BACK_PLAY = "constant_event_live_play_back_play";

    public static final String CONSTANT_EVENT_LIVE_PLAY_BACK_STOP_REFRESH_PROGRESS = "constant_event_live_play_back_stop_refresh_progress";

    /**
     * Not every constant carries the constant_event_ prefix. Only the full literal matters when
     * matching, so the prefix has no effect on delivery.
     */
    public static final String FAMILY_DIALOG_DISMISS = "family_dialog_dismiss";

    public static final String RECEIVE_MES = "receive_mes";

    public static final String EXIT_GROUP_SETTING = "exit_group_setting";

    /**
     * 刷新群文件
     */
    public static final String REFRESH_GROUP_FILE = "refresh_group_file";

    /**
     * 群文件上传
     */
    public static final String FAMYLY_GROUP_UPLOAD_FILE = "family_group_upload_file";
    /**
     * This has the same literal as FAMYLY_GROUP_UPLOAD_FILE. Posting this constant, the next one
     * or that one reaches the same subscriber branches, and a receiver cannot tell them apart.
     */
    public static final String FAMYLY_GROUP_UPLOAD_S = "family_group_upload_file";
    /**
     * This is also equal to FAMYLY_GROUP_UPLOAD_FILE, with the same result as the constant above.
     */
    public static final String FAMYLY_GROUP_UPLOAD_P = "family_group_upload_file";
    //关闭推流
    public static final String CONSTANT_EVENT_CLOSE_PUSH_STREAM = "constant_event_close_push_stream";

    //关闭礼物对话框
    public static final String CONSTANT_EVENT_CLOSE_LIVE_GIFT_DIALOG_FRAGMENT = "constant_event_close_live_gift_dialog_fragment";

    //尝试重连直播
    public static final String CONSTANT_EVENT_RECONNECT_LIVE = "constant_event_reconnect_live";


    /**
     * 结束讨论
     */
    public static final String FAMILY_FINISH_CHAT = "family_finish_chat";

    //强制关闭推流
    public static final String CONSTANT_EVENT_CONSTRAINT_CLOSE_PUSH_STREAM = "constant_event_constraint_close_push_stream";

}
