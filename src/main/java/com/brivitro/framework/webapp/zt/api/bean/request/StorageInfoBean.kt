package com.brivitro.framework.webapp.zt.api.bean.request

import androidx.annotation.Keep

/**
 * 文件存储参数
 *
 * @property key String?
 * @property data String?
 * @property ssoAppId String?
 * @property memory Boolean
 */
@Keep
data class StorageInfoBean(
    var key: String? = null,
    var data: String? = null,
    var ssoAppId: String? = null,
    var memory: Boolean = false
) {
    /**
     * True only when ssoAppId is exactly "global_appid"; a null ssoAppId gives false.
     */
    val isGlobal: Boolean
        get() = "global_appid" == ssoAppId
}
