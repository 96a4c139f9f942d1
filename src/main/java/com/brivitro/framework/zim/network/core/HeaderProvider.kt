package com.brivitro.framework.zim.network.core

/** 按 url 给请求追加请求头。 */
interface HeaderProvider {
    fun getHeaders(url: String): Map<String, Any?>?
}
