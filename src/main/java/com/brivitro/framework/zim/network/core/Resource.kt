package com.brivitro.framework.zim.network.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** A value a screen waits for: loading, then success with data or an error. */
class Resource<T> private constructor(val status: Status, val data: T?, val error: ZIMApiException?) {

    enum class Status { LOADING, SUCCESS, ERROR }

    companion object {
        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)

        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(error: ZIMApiException): Resource<T> = Resource(Status.ERROR, null, error)
    }
}

/** Observes the finished results only: success gives the data, an error the exception; loading is skipped. */
fun <T> LiveData<Resource<T>>.observeResult(
    owner: LifecycleOwner,
    onError: (ZIMApiException) -> Unit = {},
    onSuccess: (T) -> Unit = {}
) {
    observe(owner) { resource ->
        when (resource.status) {
            Resource.Status.SUCCESS -> @Suppress("UNCHECKED_CAST") onSuccess(resource.data as T)
            Resource.Status.ERROR -> resource.error?.let(onError)
            Resource.Status.LOADING -> Unit
        }
    }
}

/** As [observeResult], and [onComplete] runs after each success or error. */
fun <T> LiveData<Resource<T>>.observeLoadResult(
    owner: LifecycleOwner,
    onSuccess: (T) -> Unit,
    onError: (ZIMApiException) -> Unit = {},
    onComplete: () -> Unit = {}
) {
    observeResult(owner, onError = {
        onError(it)
        onComplete()
    }, onSuccess = {
        onSuccess(it)
        onComplete()
    })
}
