/*
 * Request body holding a single nullable portal role code, with @Keep retaining it.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class QueryAdvertiseRequest(
    val portalRoleCode: String?
)
