package com.brivitro.im.enums;

/** Kind of an IM conversation, as the chat pages' chatType number: 0 one-to-one, 1 group, 2 service (official) account. */
public enum ConversationType {
    Single(0),
    Group(1),
    Service(2);

    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
