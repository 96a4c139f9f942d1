/*
 * Holds three optional string identifiers as mutable fields, all null by default.
 */
package com.brivitro.zbox.module.common.cloud.model

import androidx.annotation.Keep

@Keep
data class ZBoxCloudFilePrewConfig(
    var chatId: String? = null,
    var chatType: String? = null,
    var resourceId: String? = null
)
