package com.brivitro.im.enums;

/** IM message types by their number on the wire. */
public enum MessageType {
    /** An image message (the image content type the IM sends, 5). */
    IMAGE2(5);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
