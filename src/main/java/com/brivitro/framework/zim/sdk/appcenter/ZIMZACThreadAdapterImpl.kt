/*
 * Gives the app center one executor held in the companion, so every adapter instance shares a
 * single daemon thread, named zim-appcenter, that runs tasks one at a time in submit order.
 */
package com.brivitro.framework.zim.sdk.appcenter

import com.brivitro.framework.appcenter.ThreadAdapter
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 应用中心的线程池：IM 给应用中心的一个后台线程。
 */
class ZIMZACThreadAdapterImpl : ThreadAdapter {

    override fun getExecutor(): Executor = executor

    companion object {
        private val executor: Executor = Executors.newSingleThreadExecutor { r ->
            Thread(r, "zim-appcenter").apply { isDaemon = true }
        }
    }
}
