/*
 * Holds a share action's text, an icon value, and two counters that start at zero.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AcPortalShareAction(
    var text: String,
    var icon: Int,
    var count: Int = 0,
    var likeCount: Int = 0
)
