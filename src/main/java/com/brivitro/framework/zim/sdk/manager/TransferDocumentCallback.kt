/*
 * Handles the reply to a document transfer for one message. An error is logged with the chat,
 * message and resource ids and then passed to the callback. A non-null result is wrapped in a JSON
 * object with the message id as a string, type "95" and the reply as content. That object is saved
 * through ZIMMessageModifyDetailHelper.updateDetailContent, which reports back through
 * TransferDetailCallback.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.helper.ZIMMessageModifyDetailHelper
import org.json.JSONObject

internal class TransferDocumentCallback(
    private val chatId: String,
    private val messageId: Long,
    private val resourceId: String,
    private val callback: ((MessageInfoEntry?, ZIMApiException?) -> Unit)?
) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(result: String?, error: ZIMApiException?) {
        if (error != null) {
            ZIMLogger.error("ZIMMessageManager transferDocument called but failure chatId=$chatId messageId=$messageId resourceId=$resourceId")
            callback?.invoke(null, error)
        }
        // When there is no error and the result is null, the callback is not invoked.
        result?.let {
            ZIMLogger.info("ZIMMessageManager transferDocument called success chatId=$chatId messageId=$messageId resourceId=$resourceId content=$it")
            val json = JSONObject()
            json.put("msgId", messageId.toString())
            json.put("type", "95")
            json.put("content", it)
            ZIMMessageModifyDetailHelper.updateDetailContent(messageId, json, TransferDetailCallback(callback))
        }
    }

}
