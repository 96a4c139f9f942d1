/*
 * Socket request with command code 12 whose body is chatType and groupId, read when toJson runs.
 * For example, groupId g1 with the default chatType gives {"chatType":1,"groupId":"g1"}.
 */
package com.brivitro.framework.zim.sdk.core

import com.brivitro.framework.zim.core.ZIMRequestObject
import org.json.JSONObject

/**
 * 经长连接查询群消息已读情况的请求。
 */
class ZIMGroupReadedRequestObject : ZIMRequestObject {

    companion object {
        /** 长连接命令号：群消息已读查询 */
        const val CMD_GROUP_READED = 12
    }

    var chatType: Int = 1
    var groupId: String = ""

    override fun requestCmdCode(): Int = CMD_GROUP_READED

    override fun toJson(): JSONObject = JSONObject().put("chatType", chatType).put("groupId", groupId)
}
