/*
 * Socket request with command code 1 whose body is the JSON object from messageInfoToJson with
 * chatName added. putOpt leaves the key out when chatName is null and returns that same object.
 */
package com.brivitro.framework.zim.sdk.core

import com.brivitro.framework.zim.core.ZIMRequestObject
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.messageInfoToJson
import org.json.JSONObject

/**
 * 经长连接发出一条消息的请求：内容为 messageInfoToJson 给出的消息，另带会话名。
 */
class ZIMMessageRequestObject(private val message: MessageInfoEntry, private val chatName: String?) : ZIMRequestObject {

    companion object {
        /** 长连接命令号：发消息 */
        const val CMD_SEND_MESSAGE = 1
    }

    override fun requestCmdCode(): Int = CMD_SEND_MESSAGE

    override fun toJson(): JSONObject = messageInfoToJson(message).putOpt("chatName", chatName)
}
