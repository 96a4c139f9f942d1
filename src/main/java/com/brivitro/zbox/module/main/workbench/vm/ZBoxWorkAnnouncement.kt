/*
 * Holds one announcement as nullable strings that all default to null.
 */
package com.brivitro.zbox.module.main.workbench.vm

import androidx.annotation.Keep

@Keep
data class ZBoxWorkAnnouncement(
    var id: String? = null,
    var creator: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var linkUrl: String? = null,
    var createTime: String? = null
)
