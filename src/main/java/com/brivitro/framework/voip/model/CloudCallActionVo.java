package com.brivitro.framework.voip.model;

/**
 * What a call page reports when a call ends: the action, the call type (1 talked, 2 not answered, 3 VoIP call out),
 * the call's serial number and the talk time in seconds.
 */
public class CloudCallActionVo {
    private final int action;
    private final int callType;
    private final String sn;
    private final long talkTime;

    public CloudCallActionVo(int action, int callType, String sn, long talkTime) {
        this.action = action;
        this.callType = callType;
        this.sn = sn;
        this.talkTime = talkTime;
    }
}
