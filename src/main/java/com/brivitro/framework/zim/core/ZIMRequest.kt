/*
 * A request envelope for the socket, and the payload interface it carries.
 */
package com.brivitro.framework.zim.core

import idgen.IdGenerator
import org.json.JSONObject

/**
 * 经长连接发出的请求：id 用来对上服务端的应答，requestObject 为请求内容，listener 收结果（不随请求序列化）。
 */
class ZIMRequest<T>(
    val requestObject: ZIMRequestObject?,
    @Transient var listener: T? = null,
) {
    /**
     * The id is fixed when the object is built, and ZIMWebSocket keys its pending callbacks by it.
     */
    val id: Long = IdGenerator.nextId()

    /** 发出的文本：{"id","cmd","requestObject"} */
    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        // A null requestObject sends cmd 0, and putOpt then leaves the requestObject field out.
        put("cmd", requestObject?.requestCmdCode() ?: 0)
        putOpt("requestObject", requestObject?.toJson())
    }
}

/** 请求内容：命令号与 JSON。 */
interface ZIMRequestObject {
    fun requestCmdCode(): Int

    fun toJson(): JSONObject
}
