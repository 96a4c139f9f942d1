/*
 * Mutable, defaulted model of a card group holding AppCenterBean children, visibility flags and
 * two ordering values.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class CardGroupBean(
    var cardItemName: String? = "",
    var itemId: String? = "",
    var bizParentId: String? = "",
    var children: List<AppCenterBean>? = arrayListOf(),
    var hasChildren: Boolean = true,
    var hidden: Boolean = false,
    var menuOrder: Int = 0,
    var customMenuOrder: Int = 0
) {
    // Groups are considered equal when their itemId matches
    override fun equals(other: Any?) = other is CardGroupBean && other.itemId == itemId

    /**
     * Hashes only itemId to match equals; a null itemId gives 0, and all groups with a null itemId
     * compare equal.
     */
    override fun hashCode() = itemId?.hashCode() ?: 0
}
