/*
 * Passes the push server's answer for a request on to an optional ReadCallback. On success the
 * result object is dropped and the no-argument onSuccess is called; on failure the message is
 * passed on. With a null callback both answers are ignored.
 */
package com.brivitro.framework.push;

import androidx.annotation.NonNull;

import qd.ReadCallback;

/** Hands the push server's answer to the caller's callback. */
class ReadCallbackImpl implements PushRepository.PushCallback {

    private final PushHelper helper;
    private final ReadCallback callback;

    ReadCallbackImpl(PushHelper helper, ReadCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull Object result) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(@NonNull String message) {
        if (callback != null) {
            callback.onFailure(message);
        }
    }
}
