/*
 * Holds an enabled flag plus test and release URL strings, defaulted.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class ACApplyPermissionBean(
    var enabled: Boolean = true,
    var test_url: String = "",
    var release_url: String = ""
)
