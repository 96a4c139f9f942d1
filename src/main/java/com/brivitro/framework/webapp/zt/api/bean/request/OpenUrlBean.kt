package com.brivitro.framework.webapp.zt.api.bean.request

import androidx.annotation.Keep

/**
 * 打开url
 *
 * @property url String?
 */
@Keep
data class OpenUrlBean(
    var url: String? = null
)
