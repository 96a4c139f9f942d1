/*
 * Builds the {code, message, data} reply as a mutable bean, and toString turns it into text with
 * Gson, which onSuccess and onFail return directly. Success always sets SUCCESS_CODE and the fixed
 * message, while the failure paths leave data null.
 */
package com.brivitro.framework.webapp.bridge.bean;

import com.google.gson.Gson;

/**
 * The reply a bridge API gives the page: {code, message, data}; code "0" is success.
 */
public class WebResponseBean<R> {
    public static final String SUCCESS_CODE = "0";
    private static final Gson GSON = new Gson();

    private String code;
    private String message;
    private R data;

    public static <T> WebResponseBean<T> createSuccess(T data) {
        WebResponseBean<T> bean = new WebResponseBean<>();
        // Delegating to success keeps one definition of what a success holds.
        return bean.success(data);
    }

    public static <T> WebResponseBean<T> createFail(String code, String message) {
        WebResponseBean<T> bean = new WebResponseBean<>();
        bean.code = code;
        bean.message = message;
        return bean;
    }

    public WebResponseBean<R> success(R data) {
        this.code = SUCCESS_CODE;
        this.message = "success";
        this.data = data;
        return this;
    }

    /** A success without data, as reply text. */
    public String onSuccess() {
        // Gson leaves out null fields by default, so this gives {"code":"0","message":"success"}
        // with no data key.
        return success(null).toString();
    }

    /** Makes this a failure. */
    public WebResponseBean<R> fail(String code, String message) {
        this.code = code;
        this.message = message;
        this.data = null;
        return this;
    }

    /** A failure, as reply text. */
    public String onFail(String code, String message) {
        this.code = code;
        this.message = message;
        this.data = null;
        return toString();
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public R getData() {
        return data;
    }

    @Override
    public String toString() {
        // One shared Gson writes the declared fields code, message and data by reflection.
        return GSON.toJson(this);
    }
}
