/*
 * Holds one user's identity, contact, organization and status fields in a mutable data class;
 * every property has a default value, so an instance can be created empty and filled in later.
 */
package com.brivitro.zbox.module.main.home.sidebar

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so code that
 * looks them up by name still finds them; sex defaults to 1, usedFlag to false, and the rest to
 * null.
 */
@Keep
data class UserCommonChatInfo(
        var userId: String? = null,
        var username: String? = null,
        var nickname: String? = null,
        var realName: String? = null,
        var sex: Int? = 1,
        var phoneNumber: String? = null,
        var email: String? = null,
        var avatar: String? = null,
        var headPendant: String? = null,
        var level: String? = null,
        var title: String? = null,
        var jobNumber: String? = null,
        var empNumber: String? = null,
        var workStatus: String? = null,
        var usedFlag: Boolean = false,
        var displayPhoneNumber: Int? = null,
        var customerUserId: String? = null,
        var orgId: String? = null,
        var departmentCode: String? = null,
        var departmentLevel: String? = null,
        var tenant: String? = null,
        var userCode: String? = null,
        var nodeId: String? = null,
        var nodeName: String? = null,
        var status: Int? = null,
        var sortId: String? = null,
        var profiles: String? = null,
        var zid: String? = null
)
