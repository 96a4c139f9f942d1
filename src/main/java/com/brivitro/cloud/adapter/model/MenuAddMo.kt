package com.brivitro.cloud.adapter.model

/**
 * drawableId defaults to 0 and iconUrl to null, so code and name suffice.
 */
data class MenuAddMo(
    val code: String?, // 操作代码
    val name: String?, // 操作名称
    val drawableId: Int = 0, // 内置图标
    val iconUrl: String? = null, // 自定义图标
    val tag: String? = null // 标记同类
)
