package com.brivitro.framework.zrn.containers

/** A page host that can load its page again after an error. */
interface RetryHandler {
    fun onRetry()
}
