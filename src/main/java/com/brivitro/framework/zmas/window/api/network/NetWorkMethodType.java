package com.brivitro.framework.zmas.window.api.network;

/**
 * The method a page names in ZMNetwork.request; FORM posts a form (multipart when it has files).
 */
public enum NetWorkMethodType {
    GET("GET"),
    POST("POST"),
    FORM("FORM");

    private final String value;

    NetWorkMethodType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
