/*
 * Pairs a nullable group id and name; as a data class, equality compares both fields.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveGroupPermissionResp(
    val groupId: String?,
    val groupName: String?
) {
}
