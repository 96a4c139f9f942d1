/*
 * Receives the outcome of one registration attempt for a fixed user id and updates the shared
 * PushHelper. Success clears the helper's retry flag and failure asks the helper to retry. In both
 * cases the helper's own listener, when set, hears the outcome first.
 */
package com.brivitro.framework.push;

import qd.PushRegisterListener;

/** Ends the retries once registered; a failed registration is tried again a minute later. */
class RegisterCallback implements PushRegisterListener {

    private final PushHelper helper;
    private final String userId;

    RegisterCallback(PushHelper helper, String userId) {
        this.helper = helper;
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void onSuccess(String registerId) {
        PushLogger.log("PushHelper, register success registerId=" + registerId);
        // Success is the only place this callback clears the flag; a failure leaves it as it was.
        helper.mNeedRetryFlag = Boolean.FALSE;
        if (helper.mPushRegisterListener != null) {
            helper.mPushRegisterListener.onSuccess(registerId);
        }
    }

    @Override
    public void onFailure(String message) {
        PushLogger.log("PushHelper, register failed " + message);
        if (helper.mPushRegisterListener != null) {
            helper.mPushRegisterListener.onFailure(message);
        }
        // Comes after the listener call, so the listener hears of the failure before retryRegister
        // runs.
        helper.retryRegister();
    }
}
