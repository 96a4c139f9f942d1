/*
 * Mutable menu node holding a code, an order (default 1), a hidden flag and an optional child
 * list, so entries nest into a tree.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class CustomMenu(
    /**
     * 菜单CODE
     */
    var menuCode: String? = null,

    /**
     * 排序
     */
    var menuOrder: Int = 1,

    /**
     * 是否隐藏
     */
    var hidden: Boolean = false,

    /**
     * 子菜单
     */
    var childrenList: MutableList<CustomMenu>? = null
)
