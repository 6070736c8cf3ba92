/*
 * Three consecutive VIP event codes starting at 23331, carried on the generic BaseEvent payload.
 */
package com.elsanix.honourfamily.utils.eventbus;

/**
 * vip事件
 */
public class VipEvent<T> extends BaseEvent<T> {

    public static final int EVENT_TYPE_GET_VIP = 23331;

    public static final int EVENT_TYPE_VIP_PRIVILEGE_DETAIL = 23332;

    public static final int EVENT_TYPE_BUY_VIP_SUCCESS = 23333;

}
