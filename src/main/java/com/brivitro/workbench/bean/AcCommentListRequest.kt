/*
 * Holds the parameters of a comment list query; by default it asks for page 1 of 100 items, with
 * the total count included.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import portal.PortalConstants

@Keep
data class AcCommentListRequest(
    var queryType: String = "root",
    var targetType: Int = 1,
    var targetId: String? = null,
    var topParentId: String? = null,
    val needTotalCount: Boolean = true,
    val pageNum: Int = 1,
    val isMyTop: Int?= null,
    val pageSize: Int = 100,
    var portalRoleCode: String? = PortalConstants.DEFAULT_ROLE_CODE,
)
