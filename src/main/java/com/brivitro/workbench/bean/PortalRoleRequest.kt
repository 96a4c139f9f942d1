package com.brivitro.workbench.bean

import androidx.annotation.Keep

/**
 * 说明:门户role请求参数
 */
@Keep
data class PortalRoleRequest(
    val userCodes: List<String>,
    val type: Int = 2
)
