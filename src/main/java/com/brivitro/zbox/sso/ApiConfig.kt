package com.brivitro.zbox.sso

import cache.CacheSDK
import callbacks.ErrorListener
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import config.UrlConfig

/**
 * Loads a remote config of the sign-in service (ZConfig): the headers name the config ("ZConfig-ID") and the zid
 * ("x-zid"); the reply is kept in the SDK cache under the config id, where AccountManager.getZidConfig reads it.
 */
class ApiConfig private constructor() {

    fun loadConfig(callback: ErrorListener, headers: Map<String, String>) {
        val configId = headers["ZConfig-ID"].orEmpty()
        SSONetwork.get(UrlConfig.getZConfigUrl(), headers = headers, logEnable = true) { result: String?, ex: SSOApiException? ->
            if (result != null && result.isNotEmpty()) {
                CacheSDK.cache.putCache(configId, result)
                callback.success()
            } else {
                callback.onError(ex?.msg ?: "")
            }
        }
    }

    companion object {
        private val instance = ApiConfig()

        @JvmStatic
        fun getInstance(): ApiConfig = instance
    }
}
