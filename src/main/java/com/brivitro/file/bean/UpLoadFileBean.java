/*
 * Holds the reply to a file upload: a success flag, a message, a status code kept as a String, and
 * a nested UpLoadFileResultBean with the file details. There are no setters, so the fields keep
 * their defaults (false and nulls) unless something outside these methods fills them. Callers read
 * them through the getters.
 */
package com.brivitro.file.bean;

import pnf.this_.object.does.not.CommonGuard;
import pnf.this_.object.does.not.Exist;

/**
 * @Description 上传文件返回参数
 */
public class UpLoadFileBean {

    /**
     * Defaults to false, so an unfilled bean reads as failed through isStatus.
     */
    private boolean status;
    private String message;
    /**
     * Kept as text, so callers compare it as a String rather than as a number.
     */
    private String statusCode;
    /**
     * May be null when nothing filled it. Callers must check before reading url or fileName.
     */
    private UpLoadFileResultBean result;

    public UpLoadFileBean() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
    }

    public String getMessage() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return message;
    }

    public UpLoadFileResultBean getResult() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return result;
    }

    public String getStatusCode() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return statusCode;
    }

    public boolean isStatus() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return status;
    }

    @Override
    public String toString() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // String fields are wrapped in single quotes and nulls print as null. The nested result is
        // printed through its own toString.
        return "UpLoadFileBean{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", result=" + result +
                '}';
    }
}
