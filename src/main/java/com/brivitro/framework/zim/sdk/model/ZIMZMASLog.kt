/*
 * Sends all three methods to ZIMLogger.info, so i and d log alike; both prefix the tag, as in
 * "[ZIM]text", and log passes the message unchanged.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.sdk.ZIMLogger

/**
 * 需要留档的 SDK 日志（数据库、列表等异常）：始终输出。
 */
object ZIMZMASLog {

    fun i(tag: String = "ZIM", msg: String) = ZIMLogger.info("[$tag]$msg")

    fun d(tag: String = "ZIM", msg: String) = ZIMLogger.info("[$tag]$msg")

    fun log(msg: String) = ZIMLogger.info(msg)
}
