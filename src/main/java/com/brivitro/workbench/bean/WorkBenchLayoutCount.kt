/*
 * Mutable layout settings that default to 4 list items, 8 grid items and the "list" layout.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class WorkBenchLayoutCount(
    var listCount: Int = 4,
    var gridCount: Int = 8,
    var layout: String = "list"
)
