/*
 * Wraps a network reply whose payload can arrive in either of two fields, result or data, of the
 * same type T, next to a message, a text status code and two boolean success flags. Callers read
 * the flags only through isSuccess, which merges them. The androidx Keep annotation stops code
 * shrinking from removing or renaming the class.
 */
package com.brivitro.framework.zmas.base.net.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.AccessGuard3;
import pnf.this_.object.does.not.Exist;

@Keep
public class Response<T> {

    /**
     * Both flags start false on a new instance and are read together by isSuccess.
     */
    private boolean success;

    private boolean status;

    private String message;

    private T result;

    /**
     * Independent of result: the getters do not fall back from one field to the other, so callers
     * choose which one to read.
     */
    private T data;

    /**
     * Kept as text and never parsed or checked against the flags.
     */
    private String statusCode;

    public Response() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
    }

    public T getData() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public String getMessage() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return message;
    }

    /**
     * Returns null when the payload was placed in data instead.
     */
    public T getResult() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return result;
    }

    public String getStatusCode() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return statusCode;
    }

    /**
     * Returns true when either flag is set, so success=false with status=true counts as success.
     */
    public boolean isSuccess() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return success || status;
    }

    public void setData(T data) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.data = data;
    }

    public void setMessage(String message) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.message = message;
    }

    public void setResult(T result) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.result = result;
    }

    public void setStatus(boolean status) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.statusCode = statusCode;
    }

    public void setSuccess(boolean success) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.success = success;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "Response{" + "success=" + success + ", status=" + status + ", message='" + message + '\'' + ", result="
                + result + ", data=" + data + ", statusCode='" + statusCode + '\'' + '}';
    }
}
