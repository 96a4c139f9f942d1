/*
 * Reports an unregister answer twice: first as a zpush_unregister_push tracking event built from
 * the helper's log map, then to the optional listener. The event is sent even when the listener is
 * null.
 */
package com.brivitro.framework.push;

import androidx.annotation.NonNull;

import qd.UnregisterListener;
import zn.EventTracker;

/** Hands the push server's answer to the caller's callback. */
class UnregisterCallback implements PushRepository.PushCallback {

    private final PushHelper helper;
    private final UnregisterListener callback;

    UnregisterCallback(PushHelper helper, UnregisterListener callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull Object result) {
        // Empty strings with true mark a success; on failure the flag is false and the server
        // message goes into the map.
        EventTracker.track("zpush_unregister_push", helper.getLogMap("", true, ""));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(@NonNull String message) {
        EventTracker.track("zpush_unregister_push", helper.getLogMap("", false, message));
        if (callback != null) {
            callback.onFailure(message);
        }
    }
}
