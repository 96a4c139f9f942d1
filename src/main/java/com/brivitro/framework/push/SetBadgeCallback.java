package com.brivitro.framework.push;

import qd.AddMemberClickListener;

/** Hands the push server's answer to setting the badge to the caller's listener (as a read answer is handed on). */
class SetBadgeCallback extends ReadCallbackImpl {

    SetBadgeCallback(PushHelper helper, AddMemberClickListener callback) {
        super(helper, callback);
    }
}
