/*
 * Carries a ping message's ping identifier and command code; @Keep shields it from code shrinking.
 */
package com.brivitro.zbox.module.main.ping

import androidx.annotation.Keep

@Keep
data class ExtraParams(
    var ping_id: String?,
    var cmdCode: String?
)
