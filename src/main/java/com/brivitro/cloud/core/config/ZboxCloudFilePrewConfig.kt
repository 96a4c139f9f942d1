/*
 * Bundles an optional chat id, chat type, resource id and CloudFileBean, each defaulting to null.
 */
package com.brivitro.cloud.core.config

import com.brivitro.cloud.bean.CloudFileBean

data class ZboxCloudFilePrewConfig(
        var chatId: String? = null,
        var chatType: String? = null,
        var resourceId: String? = null,
        val cloudFileBean: CloudFileBean? = null)
