/*
 * All fields are nullable; Kotlin callers that omit them get allowedCloseTimes 0 and countdown 10.
 */
package com.brivitro.zbox.module.ping.core.task

import androidx.annotation.Keep

@Keep
data class ZboxPingConfigs(
    val level: Int?,
    val period: String?,
    val allowedCloseTimes:Int? = 0,
    val countdown:Long? = 10,
    val action: ZboxPingAction?
)
