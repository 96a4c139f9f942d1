/*
 * Adapts a PushRepository answer to a GetMessageCallback: a success result is passed on as a
 * message list and a failure as its message; both are dropped when there is no callback.
 */
package com.brivitro.framework.push;

import androidx.annotation.NonNull;

import java.util.List;

import qd.GetMessageCallback;

/** Hands the push server's answer to the caller's callback. */
class GetMessageCallbackImpl implements PushRepository.PushCallback {

    private final PushHelper helper;
    private final GetMessageCallback callback;

    GetMessageCallbackImpl(PushHelper helper, GetMessageCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(@NonNull Object result) {
        if (callback != null) {
            callback.onSuccess((List<PushNotificationMessage>) result);
        }
    }

    @Override
    public void onFailure(@NonNull String message) {
        if (callback != null) {
            callback.onFailure(message);
        }
    }
}
