/*
 * Manages user-defined chat groups on the IM backend. It creates, renames, deletes and orders
 * groups, adds and pins conversations inside them, reads the group configuration and toggles
 * related user switches. Every method builds its URL from ZIMNetwork.getImApiUrl(), sends the
 * request with a token and relays the outcome to an optional callback. Methods that do not use the
 * response body take it as Any? and pass only the exception on. No state is kept between calls.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.toGsonMap
import org.json.JSONArray
import org.json.JSONObject

object ZIMChatGroupModel {

    /**
     * 新建自定义聊天群组
     */
    fun addChatGroup(
        chatGroupName: String,
        callback: ((ZIMChatGroupInfo?, ZIMApiException?) -> Unit)? = null
    ) {

        val params = mutableMapOf<String, Any>()
        params["chatGroupName"] = chatGroupName
        val url = "${ZIMNetwork.getImApiUrl()}chatGroup/add"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { result: ZIMChatGroupInfo?, e: ZIMApiException? ->
                callback?.invoke(result, e)
            }
        )
    }


    /**
     * 向自定义群组中添加会话
     */
    fun addConversations(
        conversationId: String,
        chatType: Int,
        chatGroupId: String,
        callback: ((ZIMChatGroupInfo?, ZIMApiException?) -> Unit)? = null
    ) {
        // The body is built as nested JSON because conversationIds must be an array of objects,
        // which a flat map cannot express. The array always holds exactly one entry, for example
        // {"chatGroupId":"g1","conversationIds":[{"conversationId":"c9","chatType":2}]}.
        val json = JSONObject().apply {
            put("chatGroupId", chatGroupId)
            val jsList = JSONArray().apply {
                // apply builds the element and let appends it; inside let, put resolves to the
                // enclosing JSONArray receiver, not to the inner object.
                JSONObject().apply {
                    put("conversationId", conversationId)
                    put("chatType", chatType)
                }.let {
                    put(it)
                }
            }
            put("conversationIds", jsList)
        }.toString()
        // The JSON string is turned back into a map through toGsonMap so it fits the params
        // argument of ZIMNetwork.request.
        val params = json.toGsonMap()
        val url = "${ZIMNetwork.getImApiUrl()}chatGroup/addConversations"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { result: ZIMChatGroupInfo?, e: ZIMApiException? ->
                callback?.invoke(result, e)
            }
        )
    }


    /**
     * 设置全局会话时间
     */
    fun collapseReadChatTime(
        time: Long,
        callback: ((ZIMChatGroupConfigInfo?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, Any>().apply {
            // The value is sent as its decimal string, so 1700000000000L becomes "1700000000000",
            // and no range check is made here.
            put("conversationTime", time.toString())
        }

        val url = "${ZIMNetwork.getImApiUrl()}chatGroup/setGlobalConversationTime"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { result: ZIMChatGroupConfigInfo?, e: ZIMApiException? ->
                callback?.invoke(result, e)
            }
        )
    }

    /**
     * 删除自定义聊天群组
     */
    fun deleteChatGroup(
        chatGroupId: String,
        callback: ((ZIMApiException?) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, Any>().apply {
            put("chatGroupId", chatGroupId)
        }
        val url = "${ZIMNetwork.getImApiUrl()}chatGroup/remove"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { _: Any?, e: ZIMApiException? ->
                callback?.invoke(e)
            }
        )
    }

    /**
     * 自定义群组内会话的置顶/取消置顶
     */
    fun fixedConversation(
        contactId: String,
        chatType: Int,
        fixedConversation: Boolean,
        callback: ((ZIMApiException?) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, Any>().apply {
            // The server field is conversationId even though the parameter is named contactId, and
            // the value is sent unchanged.
            put("conversationId", contactId)
            put("chatType", chatType)
            put("fixedConversation", fixedConversation)
        }
        val url = "${ZIMNetwork.getImApiUrl()}chatGroup/fixedConversation"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { _: Any?, e: ZIMApiException? ->
                callback?.invoke(e)
            }
        )
    }


    /**
     * 获取聊天群組信息
     */
    fun getChatGroupInfo(
        callback: ((ZIMChatGroupConfigInfo?, ZIMApiException?) -> Unit)? = null
    ) {
        val url = "${ZIMNetwork.getImApiUrl()}chatGroup/getChatGroupInfo"
        ZIMNetwork.get(
            url = url,
            params = null,
            needToken = true,
            callback = { result: ZIMChatGroupConfigInfo?, e: ZIMApiException? ->
                callback?.invoke(result, e)
            }
        )
    }

    /**
     * 设置 outMessage 开关
     */
    fun outMessage(
        outMessage: Boolean,
        callback: ((ZIMApiException?) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, Any>().apply {
            put("outMessage", outMessage)
        }
        val url = "${ZIMNetwork.getImApiUrl()}chatGroup/outMessage"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { _: Any?, e: ZIMApiException? ->
                callback?.invoke(e)
            }
        )
    }

    /**
     * 重命名聊天群组
     */
    fun renameChatGroup(
        chatGroupId: String,
        chatGroupName: String,
        callback: ((ZIMApiException?) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, Any>().apply {
            put("chatGroupId", chatGroupId)
            put("chatGroupName", chatGroupName)
        }
        val url = "${ZIMNetwork.getImApiUrl()}chatGroup/update"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { _: Any?, e: ZIMApiException? ->
                callback?.invoke(e)
            }
        )
    }


    /**
     * 设置用户配置开关 分组
     */
    fun setChatGroupStatus(
        status: Boolean,
        callback: ((ZIMApiException?) -> Unit)? = null
    ) {
        // The switch is encoded in the path rather than the body: true posts to
        // .../chat_grouping/on and false to .../off, both with no params and jsonBody set.
        val url = if (status) "${ZIMNetwork.getImApiUrl()}user/profiles/chat_grouping/on"
        else "${ZIMNetwork.getImApiUrl()}user/profiles/chat_grouping/off"
        ZIMNetwork.request(
            url = url,
            method = "POST",
            params = null,
            needToken = true,
            jsonBody = true,
            callback = { _: Any?, e: ZIMApiException? ->
                callback?.invoke(e)
            }
        )
    }


    /**
     * 自定义分组排序
     * @param chatGroupIds String
     * @param callback ((ZIMApiException?) -> Unit)?
     */
    fun sortingChatGroup(
        chatGroupIds: String,
        callback: ((ZIMApiException?) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, Any>().apply {
            // chatGroupIds is forwarded as a single string without splitting or validation, so its
            // format and order come entirely from the caller.
            put("chatGroupIds", chatGroupIds)
        }
        val url = "${ZIMNetwork.getImApiUrl()}chatGroup/sortingChatGroup"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { _: Any?, e: ZIMApiException? ->
                callback?.invoke(e)
            }
        )
    }

}
