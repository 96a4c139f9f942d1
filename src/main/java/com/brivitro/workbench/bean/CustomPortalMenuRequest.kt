package com.brivitro.workbench.bean

import androidx.annotation.Keep

/**
 * 说明:自定义门户菜单入参
 */
@Keep
data class CustomPortalMenuRequest(
    var childrenList: List<CustomMenu>? = null,
    var updateType: String = "update",
    var userId: String? = null,
    val clientType: Int = 2
)
