/*
 * Shortcut list entry: shortcut id, a stop flag and the wrapped cloud file.
 */
package com.brivitro.cloud.bean

data class ShortcutListResp(
    val id: String?,  // 快捷方式id
    val isStop: Boolean?, //是否失效
    val resource: CloudFileBean?, // 文件资源
)
