/*
 * Adapts the raw string reply from a request that changes an interactive card's state into the
 * caller's message-entry callback. An error goes straight to that callback. A reply is parsed as
 * JSON, and its "result" object is passed with the message id to
 * ZIMMessageModifyDetailHelper.updateDetail, which reports back through ModifyDetailCallback.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.helper.ZIMMessageModifyDetailHelper

internal class ModifyInteractiveCardStateCallback(
    private val callback: ((MessageInfoEntry?, ZIMApiException?) -> Unit)?,
    private val messageInfo: MessageInfoEntry
) : (String?, ZIMApiException?) -> Unit {
    override fun invoke(reply: String?, error: ZIMApiException?) {
        if (error != null) {
            callback?.invoke(null, error)
        }
        reply?.let {
            ZIMLogger.info("ZIMMessageManager modifyInteractiveCardState called return result=$it")
            val json = it.parseJsonObject()
            val result = json?.optJSONObject("result")
            // If the reply does not parse or has no "result" object, no further work runs and this
            // path gives the callback nothing.
            result?.let { modifyResult ->
                ZIMMessageModifyDetailHelper.updateDetail(
                    messageInfo.messageId,
                    modifyResult,
                    ModifyDetailCallback(callback)
                )
            }
        }
    }
}
