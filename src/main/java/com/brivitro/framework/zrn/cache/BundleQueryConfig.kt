package com.brivitro.framework.zrn.cache

import com.brivitro.framework.zmas.manager.ZMASManager

/**
 * What the bundle queries send and how often they may repeat.
 */
class BundleQueryConfig private constructor() {
    /** Milliseconds within which a queried version is used without asking again. */
    fun getQueryInterval(): Long = QUERY_INTERVAL

    fun userCode(): String? = ZMASManager.getInstance().getUserCode()

    fun tag(): Map<String, Any>? = null

    companion object {
        private const val QUERY_INTERVAL = 5 * 60 * 1000L
        private val instance = BundleQueryConfig()

        @JvmStatic
        fun getInstance(): BundleQueryConfig = instance
    }
}
