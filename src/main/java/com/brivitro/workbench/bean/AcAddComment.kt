/*
 * Holds the fields for posting a new comment or reply. Every parameter has a default, so callers
 * can set only what they need, and most fields stay mutable after construction.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import portal.PortalConstants

@Keep
data class AcAddComment(
    var content: String? = null,
    var userProfilePic: String? = null,
    var imageUrls: String? = null,
    var topParentId: Int? = null,
    var parentId: Int? = null,
    var targetId: String? = null,
    val userName: String? = null,
    val userId: String? = null,
    var replyUserName: String? = null,
    var replyUserId: String? = null,
    val portalRoleCode: String? = PortalConstants.PORTAL_ROLE_CODE,
    var targetType: Int = 1,
    var menuName: String? = null,
    var menuBizId: String? = null,
)
