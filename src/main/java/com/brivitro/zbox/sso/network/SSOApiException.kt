package com.brivitro.zbox.sso.network

/**
 * A failed sign-in service call as callers see it: the service's code (or the local failure's) and its message.
 */
class SSOApiException(val code: String? = null, override val message: String? = null) : Exception(message) {

    val msg: String?
        get() = message

    companion object {
        @JvmStatic
        fun from(throwable: Throwable): SSOApiException = when (throwable) {
            is SSOApiException -> throwable
            is SSOApiErrorException -> SSOApiException(throwable.code, throwable.message)
            else -> SSOApiException(message = throwable.message)
        }

        @JvmStatic
        fun emptyResponse(): SSOApiException = SSOApiException(code = "empty_response", message = "返回数据为空")
    }
}
