// Stands in for the LingDu VoIP call SDK (vendor, not served): a plain call device. A login with a token succeeds;
// a call with an sn, caller and called number goes calling, ringing, and is answered; hangup releases it. Events are
// posted to the main thread in that order, as the SDK reports them. A call handed to the device (incomingCall) rings
// and is reported as a new call-in; accept answers it; queryCall reports the call that is ringing, if any.
package com.dortanex.core;

import android.os.Handler;
import android.os.Looper;

public final class SVSDK {

    private static a0_2 callback;
    private static CALL_STATE state = CALL_STATE.IDLE;
    private static n_2 current;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SVSDK() {
    }

    public static void setCallback(a0_2 cb) {
        callback = cb;
    }

    public static void login(String token) {
        MAIN.post(() -> {
            if (token == null || token.isEmpty()) {
                callback.loginFail(SVSDK_ERR_DEF.REASON_TOKEN_ERR);
            } else {
                callback.loginSuccess();
            }
        });
    }

    public static void call(String sn, String callerNum, String calledNum) {
        MAIN.post(() -> {
            if (state != CALL_STATE.IDLE) {
                callback.callFail(SVSDK_ERR_DEF.REASON_SESSION_EXIST, null);
            } else if (calledNum == null || calledNum.isEmpty()) {
                callback.callFail(SVSDK_ERR_DEF.NULL_PHNOE_NUM, null);
            } else if (sn == null || sn.isEmpty()) {
                callback.callFail(SVSDK_ERR_DEF.REASON_CDRSN_ERR, null);
            } else {
                current = new n_2(sn, calledNum);
                callback.callSuccess(current);
                change(CALL_STATE.CALLING);
                MAIN.post(() -> change(CALL_STATE.CALLRINGING));
                MAIN.post(() -> {
                    if (state == CALL_STATE.CALLRINGING) {
                        callback.notifyPeerAccept();
                        change(CALL_STATE.TALKING);
                    }
                });
            }
        });
    }

    public static void hangup() {
        MAIN.post(() -> {
            if (state == CALL_STATE.IDLE) {
                callback.hangupFail(SVSDK_ERR_DEF.CALL_STATE_ERR);
                return;
            }
            callback.hangupSuccess();
            change(CALL_STATE.IDLE);
            callback.notifyCallRelease();
        });
    }

    /** A call from callerNum arrives at the device. */
    public static void incomingCall(String callerNum) {
        MAIN.post(() -> {
            if (state != CALL_STATE.IDLE) {
                return;
            }
            current = new n_2("", "");
            current.c = callerNum;
            change(CALL_STATE.CALLRINGING);
            callback.notifyCallin(current);
        });
    }

    public static void accept() {
        MAIN.post(() -> {
            if (state != CALL_STATE.CALLRINGING || current == null || current.c == null) {
                callback.acceptFail(SVSDK_ERR_DEF.CALL_STATE_ERR);
                return;
            }
            callback.acceptSuccess();
            change(CALL_STATE.TALKING);
        });
    }

    public static void queryCall() {
        MAIN.post(() -> {
            if (state == CALL_STATE.CALLRINGING && current != null && current.c != null) {
                callback.queryCallSuccess(current);
            } else {
                callback.queryCallFail(SVSDK_ERR_DEF.REASON_NOTFOUND);
            }
        });
    }

    /** The call in progress, or null. */
    public static n_2 getCallInfo() {
        return current;
    }

    public static void sendDtmf(String digit) {
        MAIN.post(() -> {
            if (state == CALL_STATE.TALKING) {
                callback.sendDtmfSuccess();
            } else {
                callback.sendDtmfFail(SVSDK_ERR_DEF.CALL_STATE_ERR);
            }
        });
    }

    private static void change(CALL_STATE next) {
        CALL_STATE previous = state;
        state = next;
        if (current != null) {
            current.a = next;
        }
        if (next == CALL_STATE.IDLE) {
            current = null;
        }
        callback.notifyCallStateChanged(next, previous);
    }
}
