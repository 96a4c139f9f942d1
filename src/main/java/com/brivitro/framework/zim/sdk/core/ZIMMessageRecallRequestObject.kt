/*
 * Socket request with command code 3. The messageId is sent under the key msgId, so message 57 in
 * chat c1 gives {"chatId":"c1","msgId":57}.
 */
package com.brivitro.framework.zim.sdk.core

import com.brivitro.framework.zim.core.ZIMRequestObject
import org.json.JSONObject

/**
 * 经长连接撤回自己发出的一条消息的请求；应答为撤回后的消息（信封：id、requestObject）。
 */
class ZIMMessageRecallRequestObject(private val chatId: String, private val messageId: Long) : ZIMRequestObject {

    companion object {
        /** 长连接命令号：撤回消息 */
        const val CMD_RECALL_MESSAGE = 3
    }

    override fun requestCmdCode(): Int = CMD_RECALL_MESSAGE

    override fun toJson(): JSONObject = JSONObject().put("chatId", chatId).put("msgId", messageId)
}
