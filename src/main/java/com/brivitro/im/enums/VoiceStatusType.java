package com.brivitro.im.enums;

/** How a call ended: answered, hung up, not answered in time, taken up again, or not known. */
public enum VoiceStatusType {
    ANSWER,
    HANGUP,
    TIMEOUT,
    RESUME,
    UNKNOWN
}
