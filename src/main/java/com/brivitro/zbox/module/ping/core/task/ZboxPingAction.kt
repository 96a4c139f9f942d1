/*
 * Holds the nullable type, text and url of the action in ZboxPingConfigs.
 */
package com.brivitro.zbox.module.ping.core.task

import androidx.annotation.Keep

@Keep
data class ZboxPingAction(
    val type: Int?,
    val text: String?,
    val url: String?
)
