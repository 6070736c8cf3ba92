/*
 * Carries an int event type and a payload of type T. The setters return this, so an event can be
 * built in one expression, e.g. new BaseEvent<String>().setEventType(1).setData("x"); fields left
 * unset stay 0 and null.
 */
package com.elsanix.honourfamily.utils.eventbus;

/**
 * EventBus 事件基类：类型码加数据，setter 可链式调用
 */
public class BaseEvent<T> {

    private int eventType;
    private T data;

    public BaseEvent() {
    }

    public BaseEvent(T data, int eventType) {
        this.data = data;
        this.eventType = eventType;
    }

    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public BaseEvent<T> setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public T getData() {
        return data;
    }

    public BaseEvent<T> setData(T data) {
        this.data = data;
        return this;
    }
}
