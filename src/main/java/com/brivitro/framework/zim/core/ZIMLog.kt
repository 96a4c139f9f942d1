/*
 * Thin wrapper that forwards debug text, null included, to ZIMLogger.debug.
 */
package com.brivitro.framework.zim.core

import com.brivitro.framework.zim.sdk.ZIMLogger

/** 长连接模块的日志（写入 SDK 日志）。 */
object ZIMLog {
    fun d(msg: String?) = ZIMLogger.debug(msg)
}
