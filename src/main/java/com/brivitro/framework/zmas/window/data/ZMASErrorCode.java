/*
 * Error codes for ZMASError; the single code's text value is its own constant name.
 */
package com.brivitro.framework.zmas.window.data;

/**
 * code of a {@link ZMASError}.
 */
public enum ZMASErrorCode {
    ILLEGAL_USE("ILLEGAL_USE");

    private final String value;

    ZMASErrorCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
