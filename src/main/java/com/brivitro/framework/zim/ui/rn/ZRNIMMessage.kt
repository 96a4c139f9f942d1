/*
 * Bridges chat messaging to JavaScript: building message digests, keyword searches over the
 * message log, and sending single or forwarded messages through ZIMSDK. Each method reads its
 * arguments from the ReadableMap with BridgeDataUtil and builds a chat id from contactId and
 * chatType where needed. It answers through the Callback with success(...) or failure("1", ...).
 * The send methods answer as soon as the message is handed to ZIMSDK, while the search leaves its
 * reply to QueryMessageLogCallback.
 */
package com.brivitro.framework.zim.ui.rn

import cl.BridgeDataUtil
import com.facebook.react.bridge.Arguments.createMap
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brivitro.framework.zim.network.parseJsonArray
import com.brivitro.framework.zim.network.parseLongOrDefault
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.buildDigest
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import logging.Logger2

class ZRNIMMessage(reactContext: ReactApplicationContext) : ZRNIMBase(reactContext) {

    @ReactMethod
    fun getMessageDigest(params: ReadableMap, callback: Callback) {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMMessage, getMessageDigest called params=${BridgeDataUtil.mapToString(params)}")
        }
        val map = createMap()
        val content = BridgeDataUtil.getString(params, "content")
        // A missing messageType reaches buildDigest as -1.
        val digest = buildDigest(BridgeDataUtil.getInt(params, "messageType", -1), content)
        map.putString("digest", digest)
        callback.invoke(success(map))
    }

    override fun getName(): String {
        return "ZRNIMMessage"
    }

    @ReactMethod
    fun queryMessageLog(params: ReadableMap, callback: Callback) {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMMessage, queryMessageLog called params=${BridgeDataUtil.mapToString(params)}")
        }
        val chatIdsTemp = params.getArray("chatIds")?.toArrayList()
        // Each chat id from JavaScript is prefixed with the current user's id, so user "u1" and
        // chat "c9" give "u1_c9"; a missing array gives an empty list.
        val chatIds = chatIdsTemp?.map { it -> "${ZIMSDK.currentUserId()}_$it" } ?: emptyList()
        val keywords = BridgeDataUtil.getString(params, "keywords")
        val pageSize = BridgeDataUtil.getInt(params, "pageSize", 50)
        val sinceId = BridgeDataUtil.getString(params, "sinceId").parseLongOrDefault()
        val maxId = BridgeDataUtil.getString(params, "maxId").parseLongOrDefault()
        val typesTemp = params.getArray("messageTypes")?.toArrayList()
        val messageTypes =
            typesTemp?.map { it -> (it as Double).toInt() } ?: emptyList()
        val usersTemp = params.getArray("sendUserIds")?.toArrayList()
        val sendUserIds =
            usersTemp?.map { it -> it.toString() } ?: emptyList()
        val beginTime = BridgeDataUtil.getString(params, "fromTimestamp").parseLongOrDefault()
        val endTime = BridgeDataUtil.getString(params, "toTimestamp").parseLongOrDefault()
        // All arguments are read first, but only an empty keyword string is rejected, and that
        // happens before any query is started.
        if (keywords.isEmpty()) {
            callback.invoke(failure("1", "参数不正确"))
            return
        }
        // QueryMessageLogCallback is given the JavaScript callback and this module, so the reply
        // to JavaScript is left to it rather than sent here.
        ZIMSDK.messageManager().queryMessageLog(
            chatIds,
            keywords,
            pageSize,
            sinceId,
            maxId,
            messageTypes,
            sendUserIds,
            beginTime,
            endTime,
            QueryMessageLogCallback(callback, this)
        )
    }

    @ReactMethod
    fun sendForwardMessage(params: ReadableMap, callback: Callback) {
        // 转发多条消息
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMMessage, sendForwardMessage called params=${BridgeDataUtil.mapToString(params)}")
        }
        val contactId = BridgeDataUtil.getString(params, "contactId")
        val chatType = BridgeDataUtil.getInt(params, "chatType", -1)
        val chatName = BridgeDataUtil.getString(params, "chatName")
        val messages = BridgeDataUtil.getString(params, "messages")
        val describe = BridgeDataUtil.getString(params, "describe")
        val chatId = ChatIdHelper.buildChatId(contactId, chatType)
        // messages arrives as one JSON string; when parseJsonArray gives null the call fails
        // before anything is sent.
        val messageJsonArray = messages.parseJsonArray()
        if (messageJsonArray == null) {
            callback.invoke(failure("1", "转发消息内容格式不支持"))
            return
        }
        ZIMSDK.sendForwardMessage(
            chatId,
            chatType,
            chatName,
            messageJsonArray,
            describe,
        )
        // The reply does not wait for any result from ZIMSDK.sendForwardMessage; it is sent as
        // soon as that call returns.
        val map = createMap()
        map.putBoolean("success", true)
        callback.invoke(success(map))
    }

    @ReactMethod
    fun sendMessage(params: ReadableMap, callback: Callback) {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMMessage, sendMessage called params=${BridgeDataUtil.mapToString(params)}")
        }
        val contactId = BridgeDataUtil.getString(params, "contactId")
        val chatType = BridgeDataUtil.getInt(params, "chatType", -1)
        val chatName = BridgeDataUtil.getString(params, "chatName")
        val messageType = BridgeDataUtil.getInt(params, "messageType", -1)
        val content = BridgeDataUtil.getString(params, "content")
        val chatId = ChatIdHelper.buildChatId(contactId, chatType)
        // create() receives messageType and the content string; a null result ends the call with a
        // failure before anything is sent.
        val messageBody =
            ZIMMessageBody.create(
                messageType,
                chatId,
                chatType,
                chatName,
                false,
                null,
                content
            )
        if (messageBody == null) {
            callback.invoke(failure("1", "消息类型不支持"))
            return
        }
        ZIMSDK.sendMessage(messageBody)
        // As with forwarding, success is sent once ZIMSDK.sendMessage returns, without waiting for
        // any send outcome.
        val map = createMap()
        map.putBoolean("success", true)
        callback.invoke(success(map))
    }

}
