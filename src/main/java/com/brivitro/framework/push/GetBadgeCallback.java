/*
 * Adapts a PushRepository answer to a BadgeCallback: a success result is cast to the Integer badge
 * that getBadge parses, and a failure message is passed on; with no callback both are dropped.
 */
package com.brivitro.framework.push;

import androidx.annotation.NonNull;

import qd.BadgeCallback;

/** Hands the push server's answer to the caller's callback. */
class GetBadgeCallback implements PushRepository.PushCallback {

    private final PushHelper helper;
    private final BadgeCallback callback;

    GetBadgeCallback(PushHelper helper, BadgeCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull Object result) {
        if (callback != null) {
            callback.onSuccess((Integer) result);
        }
    }

    @Override
    public void onFailure(@NonNull String message) {
        if (callback != null) {
            callback.onFailure(message);
        }
    }
}
