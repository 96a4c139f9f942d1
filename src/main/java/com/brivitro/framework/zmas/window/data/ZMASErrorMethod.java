package com.brivitro.framework.zmas.window.data;

/**
 * Method names the containers put in place of the page's method to mark a refused call.
 */
public enum ZMASErrorMethod {
    ILLEGAL_USE("__zmas_illegal_use__");

    private final String value;

    ZMASErrorMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
