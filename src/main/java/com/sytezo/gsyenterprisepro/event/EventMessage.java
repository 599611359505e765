package com.sytezo.gsyenterprisepro.event;

/**
 *    desc   : EventBus 消息，code 区分消息类型
 */
public final class EventMessage {

    /** 消息类型 */
    public final int code;

    public EventMessage(int code) {
        this.code = code;
    }
}
