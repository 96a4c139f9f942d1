package com.brivitro.framework.zim.network.core

/** 提供请求用的 token，并在服务端报 token 失效时得到通知。 */
interface TokenProvider {
    fun getToken(): String?

    fun onTokenExpired()
}
