/*
 * Search request with a mutable query. Its scene code is taken from AppIdentity whenever an
 * instance is built without one.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import com.brivitro.workbench.utils.AppIdentity

@Keep
data class SearchAppRequest(
    var query: String,
    val sceneCode: String = AppIdentity.instance.sceneCode(),
    val categoryCodes: List<String> = listOf("THEME_MOBILE_APP", "THEME_KNOWLEDGE"),
    val pageSize: Int = 20,
    val pageNum: Int = 1
)
