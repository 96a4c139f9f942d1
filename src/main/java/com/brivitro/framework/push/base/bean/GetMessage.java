package com.brivitro.framework.push.base.bean;

/** Request body sent to the push server. */
public class GetMessage {

    public boolean history;
    public String registerId;
    public Long msgId;

    public GetMessage(boolean history, String registerId, Long msgId) {
        this.history = history;
        this.registerId = registerId;
        this.msgId = msgId;
    }
}
