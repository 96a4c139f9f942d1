/*
 * Fetches pages of deleted-message records from the IM server by offset, using a 200-item default
 * page. The response goes through deleteMessageCallback together with the requested offsetId. The
 * private handler processes deleted messages asynchronously on ZIMSDK.coreScope.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry

import kotlinx.coroutines.launch

object ZIMMessageOffsetModel {
    const val deleteOffsetIdKey = "ZIMDeleteMessageOffsetIdKey"

    fun getDeleteMessage(
        offsetId: Long,
        pageSize: Int = 200,
        callback: (List<MessageInfoEntry>?, Long, Boolean, ZIMApiException?) -> Unit
    ) {
        val params = LinkedHashMap<String, Any?>()
        // offsetId and pageSize are the only request fields.
        params["offsetId"] = offsetId
        params["pageSize"] = pageSize
        ZIMNetwork.request(
            ZIMNetwork.getImUrl() + "message/offset/deleted",
            method = "POST",
            params = params,
            isStrictMode = true,
            isNeedAuthHead = true,
            callback = deleteMessageCallback(callback, offsetId)
        )
    }

    private fun handleDeleteMessages(
        offsetId: Long,
        senderId: String,
        callback: (List<MessageInfoEntry>?, Long, Boolean, ZIMApiException?) -> Unit
    ) {
        // This returns immediately, and the callback fires from inside handleDeleteMessagesJob.
        ZIMSDK.coreScope.launch {
            handleDeleteMessagesJob(senderId, offsetId, callback)
        }
    }
}
