package com.brivitro.framework.webapp.zt.api.bean.request

import androidx.annotation.Keep

/**
 * 打开指定 appKey 的小程序
 * 开发者传入 path 来跳转到具体页面
 * appKey 唯一标识。
 * path 页面路径
 */
@Keep
data class OpenWindowBean(
    var appKey: String?,
    var path: String?
)
