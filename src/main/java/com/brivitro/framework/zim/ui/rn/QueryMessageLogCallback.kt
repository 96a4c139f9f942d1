/*
 * Packs message JSON strings, in the given order, into a bridge array under messages and reports
 * it as success; an empty list gives an empty array.
 */
package com.brivitro.framework.zim.ui.rn

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback

/** 把本地搜到的消息（每条一个 JSON 文本）回给页面：data.messages。 */
internal class QueryMessageLogCallback(
    private val callback: Callback,
    private val module: ZRNIMBase,
) : (List<String>) -> Unit {
    override fun invoke(messages: List<String>) {
        val array = Arguments.createArray()
        messages.forEach { array.pushString(it) }
        callback.invoke(module.success(module.createMap().apply { putArray("messages", array) }))
    }
}
