/*
 * Holds one item to collect: nullable id, item fields, optional sort position.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AddCollect(
    val id: Int?,
    val itemId: String?,
    val itemName: String?,
    var sort: Int? = null
)
