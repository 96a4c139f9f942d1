package com.brivitro.framework.voip.model;

/**
 * What a call page reports when a call ends: the action, the call status (1 talked, 2 not answered, 3 VoIP call out),
 * the call's serial number and the talk time in seconds.
 */
public class CloudCallActionVo {
    private final int action;
    private final int callStatus;
    private final String sn;
    private final long callTime;

    public CloudCallActionVo(int action, int callStatus, String sn, long callTime) {
        this.action = action;
        this.callStatus = callStatus;
        this.sn = sn;
        this.callTime = callTime;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public long getCallTime() {
        return callTime;
    }
}
