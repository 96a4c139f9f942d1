/*
 * Combines portal labels with the user and node fields inherited from PortalUserOutletEntry for
 * the network switcher. Each secondary constructor starts from the all-defaults primary
 * constructor and then copies the same eleven inherited fields from an existing entry.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

/**
 * @describe   网络切换选择器信息
 */
@Keep
data class ACPortalNetInfo(
    var portalName: String = "",
    var simplePortalName: String = "",
    var portalType: Int? = 1,
    var portalRoleCode: String = "",
) : PortalUserOutletEntry() {
    /**
     * The non-null type argument means entries built here start with a non-null portalType.
     */
    constructor(
        name: String,
        simpleName: String,
        type: Int,
        code: String,
        userOutletEntry: PortalUserOutletEntry
    ) : this() {
        this.portalName = name
        this.simplePortalName = simpleName
        this.portalType = type
        this.portalRoleCode = code
        // The generated equals, hashCode, toString and copy cover only the four
        // primary-constructor properties, so these copied fields take no part in them.
        this.nodeId = userOutletEntry.nodeId
        this.nodeName = userOutletEntry.nodeName
        this.userId = userOutletEntry.userId
        this.userCode = userOutletEntry.userCode
        this.userName = userOutletEntry.userName
        this.mobilePhone = userOutletEntry.mobilePhone
        this.isCurrentUser = userOutletEntry.isCurrentUser
        this.isVerifyRequired = userOutletEntry.isVerifyRequired
        this.avatar = userOutletEntry.avatar
        this.orgName = userOutletEntry.orgName
        this.tenantCode = userOutletEntry.tenantCode
    }

    /**
     * Portal fields keep their defaults: empty names and role code, and portalType 1.
     */
    constructor(userOutletEntry: PortalUserOutletEntry) : this() {
        this.nodeId = userOutletEntry.nodeId
        this.nodeName = userOutletEntry.nodeName
        this.userId = userOutletEntry.userId
        this.userCode = userOutletEntry.userCode
        this.userName = userOutletEntry.userName
        this.mobilePhone = userOutletEntry.mobilePhone
        this.isCurrentUser = userOutletEntry.isCurrentUser
        this.isVerifyRequired = userOutletEntry.isVerifyRequired
        this.avatar = userOutletEntry.avatar
        this.orgName = userOutletEntry.orgName
        this.tenantCode = userOutletEntry.tenantCode
    }
}
