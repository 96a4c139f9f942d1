/*
 * Department record: id, name and hierarchy level, defaulting to empty or zero.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep

@Keep
data class DepartmentInfo(
    var id: String = "", // 部门 id
    var name: String = "", // 部门名称
    var level: Int = 0, // 当前部门所处于的层级
)
