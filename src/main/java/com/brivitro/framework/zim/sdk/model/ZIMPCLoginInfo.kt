/*
 * Mutable holder for a status flag, a mute flag and a userId; @Keep stops code shrinking from
 * removing it.
 */
package com.brivitro.framework.zim.sdk.model

import androidx.annotation.Keep

@Keep
data class ZIMPCLoginInfo(
    var status: Boolean = false,
    var mute: Boolean = false,
    var userId: String = ""
) {
    /**
     * Omitted arguments reset their fields to defaults instead of keeping old values.
     */
    fun setData(status: Boolean = false, mute: Boolean = false, userId: String = "") {
        this.status = status
        this.mute = mute
        this.userId = userId
    }
}
