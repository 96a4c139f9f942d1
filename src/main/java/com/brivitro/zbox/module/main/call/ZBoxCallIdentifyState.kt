/*
 * Holds the call-identification status flags: default dialer, call service and floating window
 * permissions, completion, and switch state.
 */
package com.brivitro.zbox.module.main.call

import androidx.annotation.Keep

@Keep
data class ZBoxCallIdentifyState(
    val isDefaultDialer: Boolean,
    val isHasCallServicePermission: Boolean,
    val isHasFloatingPermission: Boolean,
    val isDone: Boolean,
    val switchState: Boolean
)
