/*
 * Reads and writes merged-forward chat content as JSON with the keys chatId, chatType, name, title
 * and messages. parseJson builds the object, turns each array entry into a MessageInfoEntry
 * through messageInfoFromJson, and sorts the result by send time. toJsonString writes the same
 * keys back, so its output can be fed to parseJson again. chatRecordTitle builds a display title
 * from the chat type.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.isUserContact
import com.brivitro.framework.zim.sdk.messageInfoFromJson
import com.brivitro.framework.zim.sdk.messageInfoToJson
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

/**
 * 合并转发
 *
 */
@Keep
data class ZIMMergeTransmitContent(var chatId: String = "",
                                   var chatType: Int = 0,
                                   var name: String? = null,
                                   var title: String? = null,
                                   var messages: MutableList<MessageInfoEntry> = mutableListOf()) : MessageContent() {

    companion object {
        /**
         * Returns null only for null input or text that is not a JSON object. Missing keys do not
         * fail: optString gives "" and optInt gives 0, so a parsed name or title is never null.
         */
        fun parseJson(content: String?): ZIMMergeTransmitContent? {
            if (content == null) {
                return null
            }
            val contentJson = content.parseJsonObject()
                ?: return null.also {
                    ZIMLogger.warn("ZIMMergeTransmitContent, fromJson called but not a correct JSON")
                }
            val chatId = contentJson.optString("chatId")
            val chatType = contentJson.optInt("chatType")
            val subTitle = contentJson.optString("name")
            val title = contentJson.optString("title")
            val transmitContent = ZIMMergeTransmitContent(chatId, chatType, subTitle, title)
            val msgList = contentJson.optJSONArray("messages")
            // A missing or empty array skips the loop, so the !! below is reached only when the
            // array has entries.
            if (msgList?.length() ?: 0 > 0) {
                for (i in 0 until msgList!!.length()) {
                    // Entries that messageInfoFromJson maps to null are dropped, so messages can
                    // be shorter than the JSON array.
                    messageInfoFromJson(msgList.optJSONObject(i))?.apply {
                        transmitContent.messages.add(this)
                    }
                }
                // 按发送时间排序
                if (transmitContent.messages.isNotEmpty())
                    // Sorts ascending by sendTime, e.g. 30, 10, 20 becomes 10, 20, 30.
                    // Collections.sort is stable, so equal times keep their array order.
                    Collections.sort(transmitContent.messages) { lhs, rhs -> lhs.sendTime.compareTo(rhs.sendTime) }
            }
            return transmitContent
        }

        /**
         * chatType 1 always gets the group title. chatType 0 with a user contact uses chatName
         * alone. Any other case joins chatName with the current user's name.
         */
        fun chatRecordTitle(contactId: String, chatType: Int, chatName: String) =
            when {
                chatType == 1 ->
                    "群聊的聊天记录"
                chatType == 0 && isUserContact(contactId) -> {
                    "${chatName}的聊天记录"
                }
                else ->
                    "${chatName}和${ZIMSDK.instance.currentUserName()}的聊天记录"
            }
    }

    override fun digest(): String = "[聊天记录]"

    /**
     * A null name or title is dropped by JSONObject.put, so parsing it back yields "".
     */
    override fun toJsonString(): String {
        val contentJson = JSONObject()
        contentJson.put("chatId", chatId)
        contentJson.put("chatType", chatType)
        contentJson.put("name", name)
        contentJson.put("title", title)
        val messageJsonString = JSONArray()
        for (item: MessageInfoEntry in messages) {
            messageJsonString.put(messageInfoToJson(item))
        }
        contentJson.put("messages", messageJsonString)
        return contentJson.toString()
    }
}
