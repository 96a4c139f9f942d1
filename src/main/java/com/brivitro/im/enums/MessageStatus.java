package com.brivitro.im.enums;

/** State of a stored IM message (MessageInfoEntry.messageStatus): 0 as the SDK stores a received or sent message, -1 recalled. */
public enum MessageStatus {
    Unread(0),
    Read(1),
    SendSucceed(2);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
