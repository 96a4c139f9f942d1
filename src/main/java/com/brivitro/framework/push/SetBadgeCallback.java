package com.brivitro.framework.push;

import androidx.annotation.NonNull;

import qd.AddMemberClickListener;

/** Hands the push server's answer to the caller's callback. */
class SetBadgeCallback implements AssetBundleProvider.PushCallback {

    private final PushHelper helper;
    private final AddMemberClickListener callback;

    SetBadgeCallback(PushHelper helper, AddMemberClickListener callback) {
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
