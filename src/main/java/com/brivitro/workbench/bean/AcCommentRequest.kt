/*
 * Holds the target and user of a comment request; targetId and userId stay null unless the caller
 * sets them.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import portal.PortalConstants

@Keep
data class AcCommentRequest(
    var portalRoleCode: String? = PortalConstants.DEFAULT_ROLE_CODE,
    var targetType: Int = 1,
    var targetId: String? = null,
    var userId: String? = null,
)
