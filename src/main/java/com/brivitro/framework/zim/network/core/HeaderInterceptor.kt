/*
 * header() replaces a same-named header already on the request, so these fixed values win.
 */
package com.brivitro.framework.zim.network.core

import okhttp3.Interceptor
import okhttp3.Response

/** 给每个请求加上固定的请求头。 */
class HeaderInterceptor(private val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headers.forEach { (key, value) -> builder.header(key, value) }
        return chain.proceed(builder.build())
    }
}
