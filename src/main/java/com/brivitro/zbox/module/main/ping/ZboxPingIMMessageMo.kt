/*
 * Models a ping IM message and exposes its nested ping identifier and command code as non-null
 * strings.
 */
package com.brivitro.zbox.module.main.ping

import androidx.annotation.Keep

import com.brivitro.zbox.module.live.api.LiveApiUtils

@Keep
data class ZboxPingIMMessageMo(
    var extraParams: ExtraParams?,
    var msgType: String?
) {
    /**
     * Computed on every read, so it follows later changes to extraParams.
     */
    val pingId: String
        get() = LiveApiUtils.toSafeString(extraParams?.ping_id)

    val cmdCode: String
        get() = LiveApiUtils.toSafeString(extraParams?.cmdCode)
}
