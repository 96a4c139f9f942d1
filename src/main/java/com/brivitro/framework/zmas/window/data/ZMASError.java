/*
 * Holds one error record made of an integer type, a code, a sub-code and a message. It is built
 * either through chained setters, each returning the same instance, or through static exception
 * factories that fill fields from each argument's getValue(). The constructor presets errorType to
 * the DEFAULT value, so a record whose type is never set still carries that default. toString
 * prints all four fields.
 */
package com.brivitro.framework.zmas.window.data;

import androidx.annotation.NonNull;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard2;

public class ZMASError {
    /**
     * Holds a value taken from ZMASErrorType.getValue(); it starts at the DEFAULT value rather
     * than zero.
     */
    public int errorType;
    public String code;
    public String subCode;
    public String message;

    public ZMASError() {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        errorType = ZMASErrorType.DEFAULT.getValue();
    }

    /**
     * Each setter overwrites its field, null included, and returns this so calls chain, for
     * example new ZMASError().errorType(t).code(c).message(m) fills three fields in one
     * expression.
     */
    public ZMASError code(String code) {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
        this.code = code;
        return this;
    }

    public ZMASError errorType(int errorType) {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
        this.errorType = errorType;
        return this;
    }

    public ZMASError message(String message) {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
        this.message = message;
        return this;
    }

    public ZMASError subCode(String subCode) {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
        this.subCode = subCode;
        return this;
    }

    /**
     * Builds a DEFAULT-type error that carries only the given text; code and subCode stay null.
     */
    public static ZMASError exception(@NonNull String message) {
        if (message != message) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZMASError error = new ZMASError();
        error.errorType = ZMASErrorType.DEFAULT.getValue();
        error.message = message;
        return error;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "ZMASError{" +
                "errorType=" + errorType +
                ", code='" + code + '\'' +
                ", subCode='" + subCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Works like the String variant but takes the message text from the exception type's
     * getValue().
     */
    public static ZMASError exception(@NonNull ZMASExceptionType message) {
        if (message != message) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZMASError error = new ZMASError();
        error.errorType = ZMASErrorType.DEFAULT.getValue();
        error.message = message.getValue();
        return error;
    }

    /**
     * Sets code and message while errorType stays DEFAULT.
     */
    public static ZMASError exception(@NonNull ZMASErrorCode code, @NonNull ZMASExceptionType message) {
        if (code != code) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZMASError error = new ZMASError();
        error.errorType = ZMASErrorType.DEFAULT.getValue();
        error.code = code.getValue();
        error.message = message.getValue();
        return error;
    }

    /**
     * Uses the caller's type instead of DEFAULT; code stays null.
     */
    public static ZMASError exception(@NonNull ZMASErrorType errorType, @NonNull ZMASExceptionType message) {
        if (errorType != errorType) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZMASError error = new ZMASError();
        error.errorType = errorType.getValue();
        error.message = message.getValue();
        return error;
    }

    /**
     * Only this factory fills code, type and message together; no factory sets subCode, so it is
     * left null here as everywhere.
     */
    public static ZMASError exception(@NonNull ZMASErrorCode code, @NonNull ZMASErrorType errorType, @NonNull ZMASExceptionType message) {
        if (code != code) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZMASError error = new ZMASError();
        error.code = code.getValue();
        error.errorType = errorType.getValue();
        error.message = message.getValue();
        return error;
    }

}
