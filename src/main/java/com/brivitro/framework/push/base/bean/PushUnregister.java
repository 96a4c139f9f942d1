package com.brivitro.framework.push.base.bean;

/** Request body sent to the push server. */
public class PushUnregister {

    public String registerId;

    public PushUnregister(String registerId) {
        this.registerId = registerId;
    }
}
