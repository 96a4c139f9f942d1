/*
 * Matches a chat against a filter with a fixed precedence: contact id plus type must rebuild the
 * exact chat id, type alone compares the chat type, and otherwise the contact name is compared.
 * With no usable criteria it returns false.
 */
package com.brivitro.framework.zim.sdk.manager

import androidx.annotation.Keep

@Keep
data class ZIMFilterChatProtocol(var contactId: String? = null, var contactType: Int? = null, var contactName: String? = null) {

    fun isFiltered(chatId: String?, chatName: String?): Boolean {
        if (chatId.isNullOrEmpty()) {
            return false
        }
        // Chat ids that ChatIdHelper rejects never match, not even a name-only filter.
        if (!ChatIdHelper.isValidChatId(chatId)) {
            return false
        }
        val filterContactId: String? = this@ZIMFilterChatProtocol.contactId
        val filterContactType: Int? = this@ZIMFilterChatProtocol.contactType
        if (!filterContactId.isNullOrEmpty() && filterContactType != null) {
            // 根据 contactId/contactType 查找
            return ChatIdHelper.buildChatId(filterContactId, filterContactType) == chatId
        }
        if (filterContactId.isNullOrEmpty() && filterContactType != null) {
            // 根据 contactType 查找
            val chatType: Int = ChatIdHelper.getChatType(chatId)
            return chatType == filterContactType
        }
        // Also reached when contactId is set without a type, so that id is then ignored.
        if (!this@ZIMFilterChatProtocol.contactName.isNullOrEmpty()) {
            // 根据名字查找
            return this@ZIMFilterChatProtocol.contactName == chatName
        }
        return false
    }
}
