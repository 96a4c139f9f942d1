package com.brivitro.zbox.module.live.api

/** Where the live gateway is: the server the build points at (zbox.server), else the gateway the app's pages name. */
object ZboxLiveApiHost {
    @JvmStatic
    fun prdGateUrl(): String = System.getProperty("zbox.server") ?: "https://gateway.example/"
}
