package com.brivitro.zbox.module.ping.core.api

import com.brivitro.framework.zim.network.core.ZIMApiException

internal class ZboxPingApiServiceRequestZimNetWorkCallback(
    private val onSuccess: (String) -> Unit,
    private val onError: (ZboxPingApiException) -> Unit
) : (String?, ZIMApiException?) -> Unit {
    override fun invoke(t: String?, u: ZIMApiException?)= handleResult(t,u)

    private fun handleResult(t: String?, u: ZIMApiException?) {
        if (u == null) {
            // A null result reaches onSuccess as an empty string; anything onSuccess throws is
            // reported through onError.
            try {
                onSuccess(t ?: "")
            } catch (e: Exception) {
                onError(ZboxPingApiException("error: ${e.message}"))
            }
        } else {
            // An empty msg falls back to the exception's message.
            onError(ZboxPingApiException(u.msg.takeIf { it.isNotEmpty() } ?: u.message))
        }
    }

}
