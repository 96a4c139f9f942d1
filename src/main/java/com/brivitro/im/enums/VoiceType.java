package com.brivitro.im.enums;

/** How a call was made: in-app VoIP or the phone. */
public enum VoiceType {
    VOIP,
    PHONE
}
