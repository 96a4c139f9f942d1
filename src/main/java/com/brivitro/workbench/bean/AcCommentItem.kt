/*
 * Holds one comment and, through childrenCommentList, its replies of the same type, so a thread
 * forms a tree; topParentId and parentId default to -1.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import portal.PortalConstants

@Keep
data class AcCommentItem(
    var content: String? = null,
    var userProfilePic: String? = null,
    var imageUrls: String? = null,
    var topParentId: Int = -1,
    var parentId: Int = -1,
    var targetId: String? = null,
    var id: Int = 1,
    var likeType: Int = 0,
    val userName: String? = null,
    val userId: String? = null,
    val replyUserName: String? = null,
    val replyUserId: String? = null,
    val gmtCreate: Long = 0,
    var commentCount: Int = 0,
    val portalRoleCode: String? = PortalConstants.DEFAULT_PORTAL_ROLE_CODE,
    var commentLike: Int = 0,
    var targetType: Int = 1, //评论目标类型
    var expended: Boolean = false,//是否展开回复
    var childrenCommentList: MutableList<AcCommentItem> = mutableListOf<AcCommentItem>(),
)
