/*
 * Paging request that defaults to page 1 of 20. userId is read from AppIdentity each time it is
 * omitted.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import com.brivitro.workbench.utils.AppIdentity

@Keep
data class RecommendMenuRequest(
    val pageNum: Int = 1,
    var pageSize: Int = 20,
    val userId: String? = AppIdentity.instance.userId()
)
