/*
 * Adapts the IM API's result callbacks to a React Native Callback. Each outcome is wrapped with
 * module.success or module.failure, and the callback is invoked once per result. Emoji data is
 * turned into JSON and then into bridge maps or arrays.
 */
package com.brivitro.framework.zim.ui.rn

import cl.BridgeDataUtil
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.model.ZIMCustomEmojiInfo
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import util.JsonConverter

/** 添加表情的结果回给页面：成功时 data 为添加的表情。 */
internal class AddCustomEmojiCallback(
    private val callback: Callback,
    private val module: ZRNIMBase,
) : (ZIMCustomEmojiInfo?, ZIMApiException?) -> Unit {
    override fun invoke(info: ZIMCustomEmojiInfo?, e: ZIMApiException?) {
        // A null info without an exception is also reported as failure, with DEFAULT_CODE and a
        // null message.
        if (e != null || info == null) {
            callback.invoke(module.failure(e?.code ?: ZIMApiException.DEFAULT_CODE, e?.msg))
            return
        }
        callback.invoke(module.success(BridgeDataUtil.toWritableMap(JsonConverter.toJsonObject(info))))
    }
}

/** 删除表情的结果回给页面。 */
internal class DeleteCustomEmojiCallback(
    private val callback: Callback,
    private val module: ZRNIMBase,
) : (ZIMApiException?) -> Unit {
    override fun invoke(e: ZIMApiException?) {
        // Any exception means failure; otherwise success carries null data.
        if (e != null) {
            callback.invoke(module.failure(e.code, e.msg))
            return
        }
        callback.invoke(module.success(null))
    }
}

/** 服务端的表情列表回给页面：data.list，与取缓存时的形状相同。 */
internal class GetAllCustomEmojiCallback(
    private val callback: Callback,
    private val module: ZRNIMBase,
) : (List<ZIMCustomEmojiInfo>?, ZIMApiException?) -> Unit {
    override fun invoke(list: List<ZIMCustomEmojiInfo>?, e: ZIMApiException?) {
        // Only the exception is checked; a null list with no exception is still passed on to
        // toJsonArray.
        if (e != null) {
            callback.invoke(module.failure(e.code, e.msg))
            return
        }
        val data = Arguments.createMap().apply {
            putArray("list", BridgeDataUtil.toWritableArray(JsonConverter.toJsonArray(list)))
        }
        callback.invoke(module.success(data))
    }
}
