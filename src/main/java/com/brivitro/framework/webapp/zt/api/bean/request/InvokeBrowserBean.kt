package com.brivitro.framework.webapp.zt.api.bean.request

import androidx.annotation.Keep

/**
 * Des : 打开浏览器页面的 Bean 实体
 */
@Keep
data class InvokeBrowserBean(var url: String? = null)
