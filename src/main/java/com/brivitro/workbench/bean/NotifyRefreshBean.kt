package com.brivitro.workbench.bean

import androidx.annotation.Keep

/**
 * 说明:通知刷新
 */
@Keep
data class NotifyRefreshBean(
    val isCollect: Boolean?,
    val itemId: String?
)
