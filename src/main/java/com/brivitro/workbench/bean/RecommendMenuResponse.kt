/*
 * Response holding two non-null AppCenterBean lists, one of new menus and one of recommended
 * menus.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class RecommendMenuResponse(
    val newMobileMenuTreeList: List<AppCenterBean>,
    val recommendMobileMenuTreeList: List<AppCenterBean>
)
