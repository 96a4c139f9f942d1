/*
 * Requests the classification tabs for one chat, identified by chatId and chatType, and hands the
 * list or the error to an optional callback.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK

object ZIMChatTabModel {

    /**
     * 聊天 分类标签
     * @param chatId String
     * @param chatType Int
     * @param callback ((List<ZIMChatTabInfo>?, ZIMApiException?) -> Unit)?
     */
    fun getChatTab(
        chatId: String,
        chatType: Int,
        callback: ((List<ZIMChatTabInfo>?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = HashMap<String, Any>()
        params["chatId"] = chatId
        params["chatType"] = chatType
        // 优先使用 SDK 配置的地址，为空时回退到 IM 接口地址
        var realUrl = ZIMSDK.getConfig().getBaseUrl()
        // A base URL configured in the SDK takes precedence, and only an empty one falls back to
        // the IM API URL. The path is appended with no separator, so whichever base is chosen must
        // end in a slash.
        if (realUrl.isEmpty()) realUrl = ZIMNetwork.getImApiUrl()
        val url = "${realUrl}chat/tab/get"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { result: List<ZIMChatTabInfo>?, e: ZIMApiException? ->
                callback?.invoke(result, e)
            }
        )
    }

}
