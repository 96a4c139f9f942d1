/*
 * Holds one portal role record; its four strings default to empty, while portalType and extValues
 * have no default and must be passed in.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class ACPortalRole(
    var simplePortalName:String = "",
    var portalName:String = "",
    var portalRoleCode:String = "",
    var userCode:String ="",
    var portalType:Int,
    var extValues:Any,
){
    override fun toString(): String {
        return "ACPortalRole(simplePortalName=$simplePortalName, portalName=$portalName, portalRoleCode=$portalRoleCode, userCode=$userCode, portalType=$portalType, extValues=$extValues)"
    }
}
