package com.brivitro.framework.zim.sdk.manager

/**
 * 会话 id：`<chatType>_<contactId>`，chatType 0 单聊、1 群聊、其他为公众号等；contactId 为对方用户、群或应用的 id。
 */
object ChatIdHelper {

    private const val SEPARATOR = "_"

    fun buildChatId(contactId: String, chatType: Int): String = "$chatType$SEPARATOR$contactId"

    /** 形如 `<数字>_<非空 id>` 才是会话 id。 */
    fun isValidChatId(chatId: String?): Boolean {
        if (chatId.isNullOrEmpty()) return false
        val index = chatId.indexOf(SEPARATOR)
        return index > 0 && index < chatId.length - 1 && chatId.substring(0, index).toIntOrNull() != null
    }

    /** 会话类型；不是会话 id 时为 -1。 */
    fun getChatType(chatId: String?): Int {
        if (!isValidChatId(chatId)) return -1
        return chatId!!.substringBefore(SEPARATOR).toInt()
    }

    /** 对方的 id；不是会话 id 时为空串。 */
    fun getContactId(chatId: String?): String {
        if (!isValidChatId(chatId)) return ""
        return chatId!!.substringAfter(SEPARATOR)
    }

    /** 会话 id 或裸 id 都归一为裸 id。 */
    fun normalizeId(id: String): String = if (isValidChatId(id)) getContactId(id) else id

    /** 会话 id 拆成（对方 id，会话类型）。 */
    fun getRealChatId(chatId: String): Pair<String, Int> = getContactId(chatId) to getChatType(chatId)
}
