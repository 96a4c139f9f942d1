/*
 * Socket request with command code 4 and a body fixed at construction. For example, chat c1 up to
 * message 99 gives {"chatId":"c1","msgId":99}.
 */
package com.brivitro.framework.zim.sdk.core

import com.brivitro.framework.zim.core.ZIMRequestObject
import org.json.JSONObject

/**
 * 经长连接告诉服务端：会话里到 msgId 为止的消息都已读。
 */
class ZIMMessageAllReadRequestObject(private val chatId: String, private val msgId: Long) : ZIMRequestObject {

    companion object {
        /** 长连接命令号：会话全部已读 */
        const val CMD_ALL_READ = 4
    }

    override fun requestCmdCode(): Int = CMD_ALL_READ

    override fun toJson(): JSONObject = JSONObject().put("chatId", chatId).put("msgId", msgId)
}
