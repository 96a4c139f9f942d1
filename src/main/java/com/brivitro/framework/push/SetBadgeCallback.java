package com.brivitro.framework.push;

import qd.SetBadgeListener;

/** Hands the push server's answer to setting the badge to the caller's listener (as a read answer is handed on). */
class SetBadgeCallback extends ReadCallbackImpl {

    SetBadgeCallback(PushHelper helper, SetBadgeListener callback) {
        super(helper, callback);
    }
}
