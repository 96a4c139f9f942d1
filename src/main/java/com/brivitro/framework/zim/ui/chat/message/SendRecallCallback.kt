/*
 * Completes a message recall request: when no exception is reported it records the recall time for
 * that message in SDK storage, and in either case it forwards the exception or null to the
 * optional callback.
 */
package com.brivitro.framework.zim.ui.chat.message

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry

/**
 * 发送撤回回调类
 * 用于处理消息撤回请求的响应结果
 *
 * @property messageId 被撤回的消息ID
 * @property callback 撤回操作完成后的回调函数
 */
internal class SendRecallCallback(
    private val messageId: Long,
    private val callback: Function1<ZIMApiException?, Unit>?
): (MessageInfoEntry?, ZIMApiException?) -> Unit {

    override fun invoke(messageInfo: MessageInfoEntry?, exception: ZIMApiException?) {
        if (exception == null) {
            // The key is per message, so message id 42 gives ZIMRecallTime-42.
            val key = "ZIMRecallTime-$messageId"
            ZIMSDK.getStorage().putLong(key, System.currentTimeMillis())
        }
        // 无论成功失败都执行回调
        callback?.invoke(exception)
    }
}
