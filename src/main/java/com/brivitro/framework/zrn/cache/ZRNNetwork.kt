package com.brivitro.framework.zrn.cache

import http.ApiServiceBuilder

/**
 * Services of the release platform at [ZRNBundleManager.baseUrl].
 */
object ZRNNetwork {
    fun <T> createService(service: Class<T>): T {
        return ApiServiceBuilder(ZRNBundleManager.baseUrl).setTimeout(15).create(service)
    }
}
