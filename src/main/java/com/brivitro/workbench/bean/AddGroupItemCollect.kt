/*
 * Names one item to collect inside a personal or organization space.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AddGroupItemCollect(
    //1个人空间 2组织空间
    val typeId: String?,
    //组织id,space_code
    val bizParentId: String?,
    //应用id
    val itemId: String?,
)
