// Stands in for the LingDu VoIP call SDK (vendor, not served): a plain call device. A login with a token succeeds;
// a call with an sn, caller and called number goes calling, ringing, and is answered; hangup releases it. Events are
// posted to the main thread in that order, as the SDK reports them.
package com.dortanex.core;

import android.os.Handler;
import android.os.Looper;

public final class SVSDK {

    private static a0_2 callback;
    private static CALL_STATE state = CALL_STATE.IDLE;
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
                callback.callSuccess(new n_2(sn, calledNum));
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
        callback.notifyCallStateChanged(next, previous);
    }
}
