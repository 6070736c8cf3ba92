/*
 * EventBus payload holding one message string. The no-argument constructor leaves msg null until
 * setMsg is called.
 */
package com.elsanix.honourfamily.utils.eventbus;

/**
 * 是否选中的事件
 */
public class IsCheckEvent {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public IsCheckEvent(String msg) {
        this.msg = msg;
    }

    public IsCheckEvent() {
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
