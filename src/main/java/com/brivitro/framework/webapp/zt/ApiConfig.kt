package com.brivitro.framework.webapp.zt

/** The answer of a mini-app page API: its data, or an error code and message. */
interface ApiConfig<T> {
    fun onSuccess(data: T?)
    fun onError(code: String, msg: String)
}
