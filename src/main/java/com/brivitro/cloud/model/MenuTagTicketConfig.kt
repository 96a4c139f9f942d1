/*
 * A record of nullable strings with no defaults, so every field must be passed; @Keep stops
 * shrinking.
 */
package com.brivitro.cloud.model

import androidx.annotation.Keep

@Keep
data class MenuTagTicketConfig(
    val name: String?,
    val icon: String?,
    val url: String?,
    val code: String?,
    val tag: String?,
    val permission: String?
)
