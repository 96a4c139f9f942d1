/*
 * Forces a network fetch unless the request sets its own Cache-Control header. Every response is
 * marked no-cache, which replaces any server value.
 */
package com.brivitro.framework.zim.network.core

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/** 请求没有指定缓存策略时强制走网络，响应不缓存。 */
class CacheControlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (request.header("Cache-Control") == null) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
        }
        return chain.proceed(request).newBuilder().header("Cache-Control", "no-cache").build()
    }
}
