package com.brivitro.framework.push.base.bean;

/** Request body sent to the push server. */
public class SetBadge {

    public String registerId;
    public int badge;

    public SetBadge(String registerId, int badge) {
        this.registerId = registerId;
        this.badge = badge;
    }
}
