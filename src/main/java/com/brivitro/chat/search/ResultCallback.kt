package com.brivitro.chat.search

/** Result of a batch lookup: the found items, or an error code and message. */
interface ResultCallback<T> {
    fun onSuccess(data: T?)

    fun onError(code: Int, message: String?)
}
