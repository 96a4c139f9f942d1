/*
 * Data holder for an audit record; every field is a nullable string defaulting to null.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep

@Keep
data class ZIMAuditDataBean(
    var apply_name: String? = null,// 发起人
    var apply_username: String? = null,// 申请人
    var apply_time: String? = null,// 申请时间
    var content: String? = null
)
