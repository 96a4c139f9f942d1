package com.brivitro.workbench.bean

import androidx.annotation.Keep
import portal.PortalConstants

/**
 * 点赞接口参数
 *
 * @property targetType 点赞目标类型
 * @property targetId String 点赞目标ID
 * @property portalRoleCode String
 * @property likeStatus Int 点赞标记
 * @property likeType Int 点赞类型
 * @property userId String
 * @property uniqId String
 */
@Keep
data class AcAddLike(
    var targetType: Int = 1,
    var targetId: String? = null,
    var portalRoleCode: String? = PortalConstants.DEFAULT_PORTAL_ROLE_CODE,
    var likeStatus: Int = 1,
    val likeType: Int = 1,
    val userId: String,
    // uniqId==targetId+portalRoleCode
    val uniqId: String = targetId + portalRoleCode
)
