/*
 * Applies incoming modification events to messages already stored locally. Each handler checks the
 * event's type string (all but handleStickEmojiMessage also require msgId to equal messageId),
 * loads the MessageInfoEntry through messageInfoDaoUtil, changes either its content or its
 * modifyDetail JSON (an object keyed by type whose values are arrays), then saves it and passes
 * the updated entry to the callback. A rejected event or a missing entry gives callback(null)
 * instead. If messageInfoDaoUtil is null, the query is skipped and the callback never runs.
 */
package com.brivitro.framework.zim.sdk.helper

import com.brivitro.framework.zim.network.optBooleanValue
import com.brivitro.framework.zim.network.optLongValueOrDefault
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.network.parseJsonObjectOrNull
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.model.ZIMSecondConfirmUser
import com.brivitro.framework.zim.sdk.model.ZIMStickEmoji
import com.brivitro.framework.zim.sdk.model.ZIMStickEmojiUser

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state; every call reads and writes the stored entry, so the database is the only shared
 * data between calls.
 */
object ZIMMessageModifyDetailHelper {

    const val TAG = "ZIMMessageModifyDetailHelper"

    /**
     * Handles only type "23". It scans modifyDetail["23"] for entries whose serialized content has
     * an action with the same actionId as the incoming action, and copies the incoming state onto
     * them. If none match, it appends a new entry. Example: with stored
     * [{"content":"{\"action\":{\"actionId\":5,\"state\":0}}"}] and incoming actionId 5, state 1,
     * the stored state becomes 1 and the array keeps one element.
     */
    fun handleInteractiveCardMessage(
        messageId: Long,
        data: JSONObject,
        callback: ((modify: MessageInfoEntry?) -> Unit)? = null
    ) {
        ZIMLogger.d("$TAG handleInteractiveCardMessage called messageId=$messageId")
        if (data.optString("msgId") != messageId.toString()) {
            callback?.invoke(null)
            return
        }
        val type = data.optString("type")
        if (type != "23") {
            callback?.invoke(null)
            return
        }
        val action = data.optJSONObject("action")
        ZIMSDK.instance.database.messageInfoDaoUtil?.queryByMessageId(messageId) { entry ->
            if (entry == null) {
                callback?.invoke(null)
                return@queryByMessageId
            }

            ZIMLogger.d("$TAG handleInteractiveCardMessage old modifyDetail=${entry.modifyDetail}")

            // A null parse result falls back to an empty object, so the first event for a message
            // starts a fresh detail map.
            val modifyDetail =
                entry.modifyDetail.parseJsonObject(ignoreException = false) ?: JSONObject()
            val modifyArray = modifyDetail.optJSONArray(type) ?: JSONArray()

            var findInteractiveCardMessageContentAction = false

            // There is no break, so every entry with a matching actionId gets updated, not just
            // the first one.
            for (i in 0 until modifyArray.length()) {
                val eachModify = modifyArray.optJSONObject(i)
                // Each entry's content is kept as a JSON string, so it is parsed here, changed,
                // and written back as a string.
                val content = eachModify.optString("content")
                    .parseJsonObjectOrNull()
                val eachContentAction = content?.optJSONObject("action")
                if (eachContentAction != null && eachContentAction.optInt("actionId") == action.optInt(
                        "actionId"
                    )
                ) {
                    //找到了当前的点击的action
                    eachContentAction.put(
                        "state",
                        action.optInt("state")
                    )
                    // This write-back is required because content is a separate parsed copy;
                    // changes to it do not reach eachModify until it is re-serialized here.
                    eachModify.put("content", content.toString())
                    findInteractiveCardMessageContentAction = true
                }
            }

            // The new entry stores the whole incoming action and the msgId, so later events with
            // the same actionId match it in the loop above.
            if (!findInteractiveCardMessageContentAction) {
                val eachModify = JSONObject()
                val eachContent = JSONObject()
                eachContent.put("action", action)
                eachContent.put("msgId", messageId.toString())
                eachModify.put("content", eachContent.toString())
                eachModify.put("type", type)
                modifyArray.put(eachModify)
            }
            modifyDetail.put(type, modifyArray)
            entry.modifyDetail = modifyDetail.toString()
            // modify counts the type keys in modifyDetail, not the array entries. For example,
            // keys "23" and "98" give 2, however many actions are stored.
            entry.modify = modifyDetail.length()
            ZIMLogger.d("$TAG handleInteractiveCardMessage new modifyDetail=${entry.modifyDetail}")

            ZIMSDK.instance.database.messageInfoDaoUtil?.saveMessageInfos(entry)
            callback?.invoke(entry)
        }
    }

    /**
     * Handles only type "96". It replaces the stored content with the event's content and saves
     * unconditionally, even when the content is unchanged.
     */
    fun handleMerchantMessage(
        messageId: Long,
        data: JSONObject,
        callback: ((modify: MessageInfoEntry?) -> Unit)? = null
    ) {
        ZIMLogger.d("$TAG handleMerchantMessage called messageId=$messageId")
        if (data.optString("msgId") != messageId.toString()) {
            callback?.invoke(null)
            return
        }
        if (data.optString("type") != "96") {
            callback?.invoke(null)
            return
        }
        val content = data.optString("content")
        ZIMSDK.instance.database.messageInfoDaoUtil?.queryByMessageId(messageId) { entry ->
            if (entry == null) {
                callback?.invoke(null)
                return@queryByMessageId
            }

            ZIMLogger.d("$TAG handleMerchantMessage old content=${entry.content}")


            entry.content = content


            ZIMLogger.d("$TAG handleMerchantMessage new content=${entry.content}")

            ZIMSDK.instance.database.messageInfoDaoUtil?.saveMessageInfos(entry)
            callback?.invoke(entry)
        }

    }

    /**
     * Handles only type "98". It adds the sender to secondConfirmInfo and then rebuilds
     * modifyDetail["98"] from that list, so the stored array always mirrors the in-memory user
     * list rather than being appended to.
     */
    fun handleSecondComfirmMessage(
        messageId: Long,
        data: JSONObject,
        callback: ((modify: MessageInfoEntry?) -> Unit)? = null
    ) {
        ZIMLogger.d("$TAG handleSecondComfirmMessage called messageId=$messageId")
        if (data.optString("msgId") != messageId.toString()) {
            callback?.invoke(null)
            return
        }
        val type = data.optString("type")
        if (type != "98") {
            callback?.invoke(null)
            return
        }
        val senderId = data.optString("senderId")

        val senderName = data.optString("senderName")
        ZIMSDK.instance.database.messageInfoDaoUtil?.queryByMessageId(messageId) { entry ->

            if (entry == null) {
                callback?.invoke(null)
                return@queryByMessageId
            }

            ZIMLogger.d("$TAG handleSecondComfirmMessage old modifyDetail=${entry.modifyDetail}")

            entry.secondConfirmInfo.addSecondConfirmUser(
                ZIMSecondConfirmUser(
                    senderUid = senderId,
                    senderName = senderName
                )
            )


            val modifyDetail =
                entry.modifyDetail.parseJsonObjectOrNull()
                    ?: JSONObject()

            // This overwrites any previous "98" array; other type keys already in modifyDetail are
            // kept.
            modifyDetail.put(type, entry.secondConfirmInfo.contentToJSONArray())

            entry.modifyDetail = modifyDetail.toString()
            // Keeps secondConfirmInfo's own copy of modifyDetail in step with the entry, so both
            // hold the same string after the save.
            entry.secondConfirmInfo.modifyDetail = entry.modifyDetail


            ZIMLogger.d("$TAG handleSecondComfirmMessage new modifyDetail=${entry.modifyDetail}")
            ZIMSDK.instance.database.messageInfoDaoUtil?.saveMessageInfos(entry)
            callback?.invoke(entry)
        }
    }

    /**
     * 处理贴表情消息类型
     * 兼容重复发送贴表情消息类型
     */
    fun handleStickEmojiMessage(
        messageId: Long,
        data: JSONObject,
        callback: ((modify: MessageInfoEntry?) -> Unit)? = null
    ) {
        ZIMLogger.d("$TAG handleStickEmojiMessage called messageId=$messageId")
        val type = data.optString("type")
        if (type != "1") {
            callback?.invoke(null)
            return
        }
        // content and extraParams arrive as JSON strings. If either fails to parse, emoji becomes
        // null or senderName becomes empty.
        val content = data.optString("content")
        val contentObject = content.parseJsonObjectOrNull()
        val senderId = data.optString("senderId")
        val extraParams = data.optString("extraParams")
        val extraParamsJO = extraParams.parseJsonObjectOrNull()
        val senderName = extraParamsJO?.optString("senderName") ?: ""

        val sendTime = data.optLongValueOrDefault("sendTime")
        val emoji = contentObject?.optString("emoji")
        val isAdd = contentObject?.optBooleanValue("isAdd", false) ?: false
        // A missing emoji, or unparseable content, ends the call here before any database access.
        if (emoji.isNullOrEmpty()) {
            callback?.invoke(null)
            return
        }
        ZIMSDK.instance.database.messageInfoDaoUtil?.queryByMessageId(messageId) { entry ->
            if (entry == null) {
                callback?.invoke(null)
                return@queryByMessageId
            }

            ZIMLogger.d("$TAG handleStickEmojiMessage old modifyDetail=${entry.modifyDetail}")

            // Removing the sender first and then re-adding only if isAdd is what makes repeated
            // events idempotent. Example: users [A, B] and A resends with isAdd true gives [B] and
            // then [A, B]; with isAdd false it gives [B]. If A was the only user and isAdd is
            // false, the emoji group is dropped.
            val stickEmoji = entry.stickEmojiContentInfo.getStickEmoji(emoji)

            //首先把之前是否存在的老数据删除掉
            stickEmoji?.let {
                it.removeUser(senderId)

                if (it.users.isEmpty()) {
                    // 如果 removeUser(senderId) 后没有别的用户了  移除当前的贴表情
                    entry.stickEmojiContentInfo.contentList.remove(it)
                }
            }

            if (isAdd) {
                //然后看一下isAdd参数 如果是false 的话就不往数据库插入新的了
                (stickEmoji ?: ZIMStickEmoji(emoji)).apply {
                    //是拿到老的再插入一个或者是重新创建一个对象
                    users.add(
                        0, ZIMStickEmojiUser(senderName, senderId)
                    )
                    // The group may still be in the list, may have just been removed at the empty
                    // check, or may be newly created; the contains check re-adds it in the last
                    // two cases without duplicating it.
                    if (!entry.stickEmojiContentInfo.contentList.contains(this)) {
                        entry.stickEmojiContentInfo.contentList.add(this)
                    }
                }
            }

            // modifyDetail["1"] is replaced by a single-element array holding the full current
            // emoji state and this event's sendTime, not a history of events.
            val modifyDetail =
                entry.modifyDetail.parseJsonObjectOrNull()
                    ?: JSONObject()

            val contentArray = JSONArray()

            val contentObj = JSONObject()
            contentObj.put("content", entry.stickEmojiContentInfo.contentToJson())
            contentObj.put("sendTime", sendTime)
            contentObj.put("type", type)
            contentArray.put(contentObj)

            modifyDetail.put(
                type,
                contentArray
            )

            entry.modifyDetail = modifyDetail.toString()
            // Mirrors the new string into stickEmojiContentInfo, so its view matches what is
            // saved.
            entry.stickEmojiContentInfo.modifyDetail = entry.modifyDetail


            ZIMLogger.d("$TAG handleStickEmojiMessage new modifyDetail=${entry.modifyDetail}")
            ZIMSDK.instance.database.messageInfoDaoUtil?.saveMessageInfos(entry)
            callback?.invoke(entry)
        }
    }


    /**
     * Handles only type "95". It replaces the content and sets messageType to 25, then saves.
     */
    fun handleTransferDocument(
        messageId: Long,
        data: JSONObject,
        callback: ((modify: MessageInfoEntry?) -> Unit)? = null
    ) {
        ZIMLogger.d("$TAG handleTransferDocument called messageId=$messageId")
        if (data.optString("msgId") != messageId.toString()) {
            callback?.invoke(null)
            return
        }
        if (data.optString("type") != "95") {
            callback?.invoke(null)
            return
        }
        val content = data.optString("content")
        ZIMSDK.instance.database.messageInfoDaoUtil?.queryByMessageId(messageId) { entry ->
            if (entry == null) {
                callback?.invoke(null)
                return@queryByMessageId
            }

            // When nothing would change, the save is skipped but the callback still receives the
            // entry (not null), so callers cannot tell a no-op from an update.
            if (entry.content == content && entry.messageType == 25) {
                ZIMLogger.d("$TAG handleTransferDocument but no changed")
                callback?.invoke(entry)
                return@queryByMessageId
            }
            ZIMLogger.d("$TAG handleTransferDocument old content=${entry.content}")


            entry.content = content
            entry.messageType = 25


            ZIMLogger.d("$TAG handleTransferDocument new content=${entry.content}")

            ZIMSDK.instance.database.messageInfoDaoUtil?.saveMessageInfos(entry)
            callback?.invoke(entry)
        }

    }
}
