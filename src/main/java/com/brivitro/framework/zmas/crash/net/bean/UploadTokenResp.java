/*
 * Holds an upload token with a message, a boolean status and a string status code, each in a
 * private field behind a getter and setter. @Keep preserves the fields and accessors under code
 * shrinking, so names such as upload_token stay as written. That matters if the object is mapped
 * from JSON by field or accessor name. The strings default to null and status to false.
 */
package com.brivitro.framework.zmas.crash.net.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard3;

@Keep
public class UploadTokenResp {
    private String upload_token;
    private String message;
    /**
     * A primitive, so an object whose status was never set reads as false rather than null; the
     * string statusCode is kept separately and is null until set.
     */
    private boolean status;
    private String statusCode;

    public UploadTokenResp() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
    }

    public String getMessage() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return message;
    }

    public String getStatusCode() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return statusCode;
    }

    public String getUpload_token() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return upload_token;
    }

    /**
     * This boolean getter uses the is prefix, giving the accessor pair isStatus and setStatus.
     */
    public boolean isStatus() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return status;
    }

    public void setMessage(String message) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.message = message;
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

    public void setUpload_token(String upload_token) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.upload_token = upload_token;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints status unquoted as true or false, while the three strings are quoted, so an unset
        // one shows as 'null'.
        return "UploadTokenResp{" +
                "upload_token='" + upload_token + '\'' +
                ", message='" + message + '\'' +
                ", status=" + status +
                ", statusCode='" + statusCode + '\'' +
                '}';
    }
}
