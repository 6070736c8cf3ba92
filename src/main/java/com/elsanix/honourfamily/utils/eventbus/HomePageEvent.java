/*
 * Home-page event whose type is one of six small codes, plus a position. setPosition returns this,
 * so it chains with the other setters before posting.
 */
package com.elsanix.honourfamily.utils.eventbus;

/**
 * 首页类的Event
 */
public class HomePageEvent<T> extends BaseEvent<T> {

    public static final int EVENT_TYPE_ATTENTION = 1;
    public static final int EVENT_TYPE_CANCLE_ATTENTION = 2;
    public static final int EVENT_TYPE_BUY_ACTIVITY_SUCCESS = 3;
    public static final int EVENT_TYPE_UPDATE_MESSAGE_STAUS = 4;
    public static final int EVENT_TYPE_EXCHANGE = 5;
    public static final int EVENT_TYPE_JOIN_ACTIVITY_SUCCESS = 6;
    /**
     * Package-private and 0 when never set, so a subscriber cannot tell position 0 from unset.
     */
    int position;

    public int getPosition() {
        return position;
    }

    public HomePageEvent setPosition(int position) {
        this.position = position;
        return this;
    }

}
