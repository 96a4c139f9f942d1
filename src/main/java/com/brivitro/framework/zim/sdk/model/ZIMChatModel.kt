/*
 * Fetches the paged conversation list and the configuration of a single conversation from the IM
 * backend. getChatList moves its work onto an IO coroutine from the SDK scope and calls the
 * private getConversationList, which builds the request. getConversationConfigs calls the network
 * directly on the caller's thread. Results and errors pass through to the optional callbacks
 * untouched.
 */
package com.brivitro.framework.zim.sdk.model

import androidx.annotation.WorkerThread
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger as ZIMLog
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Description: 聊天Model
 */
object ZIMChatModel {

    const val TAG = "ZIMChatModel"

    /**
     * 获取聊天列表
     * @param pageNum Int
     * @param pageSize Int
     * @param callback ((List<ChatInfoEntry>?, ZIMApiException?) -> Unit)?
     */
    fun getChatList(
        pageNum: Int = 1,
        pageSize: Int = 200,
        callback: ((List<ChatInfoEntry>?, ZIMApiException?) -> Unit)? = null
    ) {
        // getChatList returns at once, and the request starts later on a Dispatchers.IO thread,
        // which meets the @WorkerThread requirement of getConversationList.
        ZIMSDK.getCoroutineScope().launch(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            // 获取聊天列表
            getConversationList(pageNum, pageSize) { list, e ->
                callback?.invoke(list, e)
            }
            // This measures only the time taken by the getConversationList call; if
            // ZIMNetwork.request returns before its callback fires, the logged cost leaves out the
            // response.
            val offset = System.currentTimeMillis() - startTime
            ZIMLog.log("$TAG getChatList called and cost ${offset}ms")
        }
    }


    /**
     * 获取会话列表
     * @param pageNum Int
     * @param pageSize Int
     * @param callback ((List<ChatInfoEntry>?, ZIMApiException?) -> Unit)?
     */
    @WorkerThread
    private fun getConversationList(
        pageNum: Int = 1,
        pageSize: Int = 200,
        callback: ((List<ChatInfoEntry>?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = HashMap<String, Any>()
        // Page numbers below 1 are clamped, so 0 or -3 both send pageNum 1, while pageSize is sent
        // exactly as given.
        params["pageNum"] = if (pageNum <= 1) 1 else pageNum
        params["pageSize"] = pageSize
        val url = "${ZIMNetwork.getImApiUrl()}conversation/list"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { result: List<ChatInfoEntry>?, e: ZIMApiException? ->
                callback?.invoke(result, e)
            }
        )
    }



    /**
     * 会话信息查询
     */
    fun getConversationConfigs(
        chatId: String,
        chatType: Int,
        callback: ((String?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = HashMap<String, Any>()
        params["chatId"] = chatId
        params["chatType"] = chatType
        val url = "${ZIMNetwork.getImApiUrl()}conversation/configs"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { result: String?, e: ZIMApiException? ->
                callback?.invoke(result, e)
            }
        )
    }

}
