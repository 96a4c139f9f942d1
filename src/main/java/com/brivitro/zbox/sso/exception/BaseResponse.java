/*
 * Common server response read to decide business success and token expiry. String fields start
 * empty rather than null, so the emptiness checks treat missing values as absent. isBizOK picks
 * among three response shapes, and filter lists error codes still counted as success.
 */
package com.brivitro.zbox.sso.exception;

import android.text.TextUtils;

import java.io.Serializable;

import util.StringEqualityChecker;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Probe;

public class BaseResponse implements Serializable {
    public String error = "";
    public String message = "";
    public String error_description = "";
    private String request_id;
    public Object status;
    public int code;
    public String statusCode = "";

    public BaseResponse() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    public boolean filter() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Only invalid_totp, mobile_phone_multiple_bond and 0 pass; any other non-empty error
        // fails.
        return !TextUtils.isEmpty(error) && (error.equals("invalid_totp") || error.equals("mobile_phone_multiple_bond") || "0".equals(error));
    }

    public boolean isBizOK() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // With a request_id and no error only code matters: code 0 passes, code 200 fails.
        if (!TextUtils.isEmpty(request_id) && TextUtils.isEmpty(error)) {
            return code == 0;
        }
        // A Boolean status overrides code: status true with error invalid_totp passes via filter,
        // status false always fails.
        if (status instanceof Boolean) {
            if ((Boolean) status) {
                return TextUtils.isEmpty(error) || filter();
            } else {
                return false;
            }
        } else {
            // Otherwise code 0 or 200 with an empty or allowed error passes; code 500 fails.
            return (code == 0 || code == 200) && (TextUtils.isEmpty(error) || filter());
        }
    }

    public boolean isTokenInvalid() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Any one of these signals marks the token invalid, including code 403 with no error text.
        return StringEqualityChecker.areEqual(error, "invalid_access_token") || StringEqualityChecker.areEqual("S204", statusCode) || code == 403;
    }

    @Override
    public String toString() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "BaseResponse{" +
                "error='" + error + '\'' +
                ", message='" + message + '\'' +
                ", error_description='" + error_description + '\'' +
                '}';
    }
}
