/*
 * Event carrying an int code and an optional payload; FrameActivity's EventBus subscribers receive
 * it.
 */
package com.ralvatix.frame.mvp.bean;

/**
 * EventBus事件：code与可选数据
 */
public class EventBean {
    private int code;
    private Object data;

    /**
     * Payload stays null with this constructor.
     */
    public EventBean(int code) {
        this.code = code;
    }

    public EventBean(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
