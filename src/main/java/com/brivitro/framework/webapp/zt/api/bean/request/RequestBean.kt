package com.brivitro.framework.webapp.zt.api.bean.request

import androidx.annotation.Keep

/**
 * 发起请求参数
 *
 * @property url String?
 * @property data String?
 * @property headers Map<String, String>?
 * @property method String?
 * @property timeout Int?
 */
@Keep
data class RequestBean(
    var url: String? = null,
    var data: String? = null,
    var headers: Map<String, String>? = null,
    var method: String? = null,
    var timeout: Int? = null
)
