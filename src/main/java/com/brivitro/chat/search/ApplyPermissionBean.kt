/*
 * Mutable holder for an enabled flag and two URL strings.
 */
package com.brivitro.chat.search

import androidx.annotation.Keep

@Keep
data class ApplyPermissionBean (
    var enabled: Boolean = true,
    var test_url: String = "",
    var release_url: String = ""
)
