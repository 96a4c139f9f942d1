package com.brivitro.workbench.bean

import androidx.annotation.Keep

/**
 * 门户用户网点: one outlet (network node) the user belongs to; ACPortalNetInfo adds the portal fields.
 */
@Keep
open class PortalUserOutletEntry {
    var nodeId: String? = null
    var nodeName: String? = null
    var userId: String? = null
    var userCode: String = ""
    var userName: String = ""
    var mobilePhone: String? = null
    var isCurrentUser: String? = null
    var isVerifyRequired: Boolean = false
    var avatar: String? = null
    var orgName: String? = null
    var tenantCode: String? = null
}
