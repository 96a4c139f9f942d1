/*
 * Fetches the quick-reply configuration from the IM API and delivers it as a list.
 * getConvenientReply sends a GET with no parameters. Errors go straight back to the caller.
 * Successful raw text goes to handleConvenientReply, which parses it with Gson inside a coroutine
 * on ZIMSDK.coroutineScope and then calls back through runOnUiThread.
 */
package com.brivitro.framework.zim.sdk.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMSDK

import kotlinx.coroutines.g1_2
import kotlinx.coroutines.launch

/**
 * 快捷回复操作类
 */
object ZIMConvenientReplyModel {
    /**
     * 获取快捷回复配置
     */
    fun getConvenientReply(callback: ((List<ZIMConvenientReplyInfo>?, ZIMApiException?) -> Unit)? = null) {
        val params = mutableMapOf<String, Any?>()

        ZIMNetwork.get(
            url = "${ZIMNetwork.imApiUrl}convenientReply/query",
            params = params,
            closeLoginExpire = true,
            callback = { data: String?, exception: ZIMApiException? ->
                if (exception != null || data == null) {
                    // Missing data without an exception reaches the caller as (null, null). This
                    // path calls back directly from the network callback, not through
                    // runOnUiThread.
                    callback?.invoke(null, exception)
                } else {
                    handleConvenientReply(data, callback)
                }
            }
        )
    }

    /**
     * 在协程中解析快捷回复数据，并在主线程回调
     */
    private fun handleConvenientReply(
        callbackData: String,
        callback: ((List<ZIMConvenientReplyInfo>?, ZIMApiException?) -> Unit)? = null
    ) {
        // If fromJson throws, the callback receives a null list and a null error.
        ZIMSDK.coroutineScope.launch(g1_2.c()) {
            val replies: List<ZIMConvenientReplyInfo>? = try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ZIMConvenientReplyInfo objects rather than untyped maps.
                Gson().fromJson(
                    callbackData,
                    object : TypeToken<List<ZIMConvenientReplyInfo>>() {}.type
                )
            } catch (e: Exception) {
                null
            }
            // The error slot is always null on this path, even when parsing produced no list.
            runOnUiThread { callback?.invoke(replies, null) }
        }
    }

}
