/*
 * Mutable link message data whose fields all have defaults, so it can be built with no arguments.
 */
package com.brivitro.cloud.core.dto

data class ZboxCloudLinkMessageDto(
    var type: Int = 0,
    var title: String? = null,
    var subTitle: String? = null,
    var resourceId: String? = null,
    var parentId: String? = null,
    var linkTitle: String? = null,
    var spaceFolder: String? = null
)
