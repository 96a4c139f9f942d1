package com.brivitro.framework.push.base.bean;

import java.util.List;

/** Request body sent to the push server. */
public class ReadMessage {

    public List<Long> msgIds;
    public String registerId;

    public ReadMessage(List<Long> msgIds, String registerId) {
        this.msgIds = msgIds;
        this.registerId = registerId;
    }
}
