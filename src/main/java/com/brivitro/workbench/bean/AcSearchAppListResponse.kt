/*
 * Groups a mutable list of AcSearchAppItem entries with a total count and scene and category
 * codes.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AcSearchAppListResponse(
    var total: Int,
    var sceneCode: String,
    var categoryCode: String,
    var itemList: MutableList<AcSearchAppItem>
)
