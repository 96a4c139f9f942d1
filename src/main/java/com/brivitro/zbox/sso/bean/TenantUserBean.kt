package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * One account of the signed-in phone, as listed in the login reply's user_list.
 */
@Keep
data class TenantUserBean(
    var user_id: String? = null,
    var zid: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var company_name: String? = null,
    var nodeName: String? = null,
    var deptName: String? = null,
    var deviceName: String? = null,
    var deviceLocation: String? = null,
    var status: String? = null,
    var isZt: Boolean = false,
    var needRegZtAccount: Boolean = false,
    var isSelect: Boolean = false,
    var isMain: Boolean = false,
    var tenantCode: String? = null
)
