/*
 * Receives the outcome of a group creation and reports it to a window API callback. The
 * router-style invoke delegates to onGroupCreated, which passes an error on as a ZMASError, then,
 * for a created group, may forward the stored content, reports an empty JSON success, and may open
 * the group chat.
 */
package com.brivitro.zbox.module.common.openapi

import functions.Callback2

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.network.urlEncode
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.router.ZRouter

/**
 * Handles the result of creating a group: forwards the content to the new group
 * and optionally opens the chat.
 */
internal class GroupCreatedHandler(private val callback: ZMASWindowApiCallBack<JSONObject>,
                                   private val content: String,
                                   private val msgType: Int,
                                   private val openChat: String) : Callback2<GroupInfoEntry?, ZIMApiException?, Unit> {
    fun onGroupCreated(groupInfoEntry: GroupInfoEntry?, e: ZIMApiException?) {
        // Reporting the error does not return, so a non-null entry still runs the block below.
        if (e != null) {
            callback.onError(ZMASError.exception(e.msg))
        }
        groupInfoEntry?.let {
            if (content.isNotEmpty()) {
                ZRouter.open("https://gateway.example/im/forward.html?chatId=${it.groupId}&chatType=1&content=${content.urlEncode()}&messageType=$msgType")
            }

            callback.onCall(JSONObject())
            // Only the exact strings "true" or "1" open the chat.
            if (openChat == "true" || openChat == "1") {
                ZRouter.open("https://gateway.example/im/message.html?chatID=${it.groupId}&chatType=1")
            }

        }
    }

    /**
     * Lets the handler be passed wherever a two-argument function callback is expected.
     */
    override fun invoke(groupInfoEntry: GroupInfoEntry?, e: ZIMApiException?) {
        onGroupCreated(groupInfoEntry, e)
    }

}
