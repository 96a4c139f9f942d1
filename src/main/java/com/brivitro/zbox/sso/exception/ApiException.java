/*
 * Unchecked exception carrying a server error code, a message and an optional description, built
 * from raw strings, a string resource id, or a parsed BaseResponse. In every constructor the
 * message handed to RuntimeException equals msg, so getMessage and msg agree. Only the
 * BaseResponse and three-string constructors set error_description; the others leave it null.
 */
package com.brivitro.zbox.sso.exception;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import appcontext.AppContextHolder;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Probe;

public class ApiException extends RuntimeException {
    public String error;
    /**
     * Gson reads and writes this field under the JSON name message rather than msg.
     */
    @SerializedName("message")
    public String msg;
    public String error_description;
    public ApiException(String error, String msg) {
        super(msg);
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        this.error = error;
        this.msg = msg;
    }

    /**
     * Prefers statusCode over error: statusCode S204 gives error S204, while an empty statusCode
     * with error invalid_access_token gives invalid_access_token. A null response fails at the
     * super call.
     */
    public ApiException(BaseResponse response) {
        super(response.message);
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        error = TextUtils.isEmpty(response.statusCode) ? response.error : response.statusCode;
        msg = response.message;
        error_description = response.error_description;
    }

    public ApiException(String error, String msg, Throwable cause) {
        super(msg, cause);
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        this.error = error;
        this.msg = msg;
    }

    public ApiException(String error, int msgResId) {
        // Resolves the text through the application context, so the holder must already have a
        // context when this runs.
        this(error, AppContextHolder.getContext().getString(msgResId));
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    public ApiException(String error, int msgResId, Throwable cause) {
        this(error, AppContextHolder.getContext().getString(msgResId), cause);
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }
    /**
     * True for a null or empty error string.
     */
    public boolean isErrorEmpty(){
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return TextUtils.isEmpty(this.error);
    }
    public ApiException(String error, String msg, String error_description){
        super(msg);
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        this.error = error;
        this.msg = msg;
        this.error_description = error_description;
    }

    @Override
    public String toString() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "ApiException{" +
                "error='" + error + '\'' +
                ", message='" + msg + '\'' +
                ", error_description='" + error_description + '\'' +
                '}';
    }
}
