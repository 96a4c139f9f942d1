package com.brivitro.framework.appcenter

/**
 * 应用中心网络能力: the app centre's requests go through this adapter (set with AppCenterManager.setNetworkAdapter).
 * The callback gets the response body, or the exception when the request failed.
 */
interface HttpClient {
    fun request(
        pathOrUrl: String,
        method: String,
        params: Map<String, Any?>?,
        useCache: Boolean,
        isFullUrl: Boolean,
        headers: MutableMap<String, Any>?,
        isRetry: Boolean,
        callback: (String?, Exception?) -> Unit
    )
}
