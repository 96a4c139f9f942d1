package com.brivitro.framework.zmas.window.data;

/**
 * errorType of a {@link ZMASError}; pages read the number.
 */
public enum ZMASErrorType {
    DEFAULT(0),
    FORMAT_ERROR(1),
    STATUS(2),
    METHOD_NOT_FOUND(3),
    ILLEGAL_USE(4);

    private final int value;

    ZMASErrorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
