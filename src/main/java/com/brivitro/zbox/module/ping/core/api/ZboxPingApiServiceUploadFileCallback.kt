/*
 * Splits a (result, error) callback into success and error handlers: a null error means success,
 * and an exception thrown by onSuccess is reported through onError.
 */
package com.brivitro.zbox.module.ping.core.api

import com.brivitro.framework.zim.network.core.ZIMApiException

internal class ZboxPingApiServiceUploadFileCallback(
    private val onSuccess: (String) -> Unit,
    private val onError: (ZboxPingApiException) -> Unit
) : (String?, ZIMApiException?) -> Unit {
    override fun invoke(result: String?, error: ZIMApiException?)= handleResult(result,error)

    private fun handleResult(result: String?, error: ZIMApiException?) {
        if (error == null) {
            try {
                // A null result reaches onSuccess as an empty string.
                onSuccess(result ?: "")
            } catch (e: Exception) {
                onError(ZboxPingApiException("error: ${e.message}"))
            }
        } else {
            // Uses the error's msg when it is not empty, otherwise the exception's own message.
            onError(ZboxPingApiException(error.msg.takeIf { it.isNotEmpty() } ?: error.message))
        }
    }

}
