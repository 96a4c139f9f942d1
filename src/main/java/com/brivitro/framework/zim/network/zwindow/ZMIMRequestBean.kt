/*
 * Mutable holder for one IM request that a page issues. It defaults to GET with a timeout of 0 and
 * null params and headers.
 */
package com.brivitro.framework.zim.network.zwindow

import androidx.annotation.Keep

/**
 * 页面发起的 IM 请求：url（完整地址或 IM 接口路径）、方法、超时（秒）、参数与请求头。
 */
@Keep
class ZMIMRequestBean {
    var url: String = ""
    var method: String = "GET"
    var timeoutInterval: Long = 0
    var params: Map<String, Any?>? = null
    var headers: Map<String, Any?>? = null

    override fun toString(): String = "ZMIMRequestBean(url=$url, method=$method, params=$params)"
}
