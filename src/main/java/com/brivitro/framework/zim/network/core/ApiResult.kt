/*
 * isSuccess checks only error. result() casts data without a check, so a wrong type fails only
 * where it is used.
 */
package com.brivitro.framework.zim.network.core

/** 一次请求的结果：成功时 data 有值，失败时 error 有值。 */
class ApiResult<T>(val data: T? = null, val error: Throwable? = null) {

    val isSuccess: Boolean get() = error == null

    @Suppress("UNCHECKED_CAST")
    fun <R> result(): R = data as R
}
