/*
 * Counts send outcomes in two atomic counters, so concurrent reporters need no lock. Each report
 * also writes one debug log line with the command, timing, retry flag and error.
 */
package com.brivitro.framework.zim.core

import com.brivitro.framework.zim.sdk.ZIMLogger
import java.util.concurrent.atomic.AtomicInteger

/**
 * 长连接发送的统计：成功、失败次数，每次结果记一行日志。
 */
class ZIMWebSocketCat {

    val successCount = AtomicInteger()
    val failureCount = AtomicInteger()

    fun reportSendResult(
        cmd: Int,
        success: Boolean,
        costTime: Long = 0,
        allowRetry: Boolean = false,
        errorMessage: String? = null,
    ) {
        if (success) successCount.incrementAndGet() else failureCount.incrementAndGet()
        ZIMLogger.debug("ZIMWebSocketCat cmd=$cmd success=$success costTime=$costTime allowRetry=$allowRetry error=$errorMessage")
    }
}
