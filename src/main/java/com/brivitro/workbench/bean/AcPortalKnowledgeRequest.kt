/*
 * Holds parameters for a portal knowledge query; each construction takes userId from
 * AppIdentity.getUserId(), the role from PortalConstants.DEFAULT_ROLE_CODE, and queryType
 * "RECOMMEND".
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import com.brivitro.workbench.utils.AppIdentity
import portal.PortalConstants

@Keep
data class AcPortalKnowledgeRequest(
    var userId: String? = AppIdentity.getUserId(),
    var portalRoleCode: String? = PortalConstants.DEFAULT_ROLE_CODE,
    var queryType: String = "RECOMMEND"
)
