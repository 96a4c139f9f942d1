/*
 * Carries out MessageInfoDao with raw SQL on the writable database. values and read map the same
 * 23 message_info columns, and every read goes through list, which walks each row and closes the
 * cursor. search builds its WHERE clause and its argument list side by side. It adds a condition
 * and its bound values only for filters that are set, so placeholders and arguments stay in the
 * same order.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry

/** MessageInfoDao 的实现（表 message_info）。 */
class MessageInfoDao_Impl(private val __db: RoomDatabase) : MessageInfoDao {

    private val db get() = __db.openHelper.writableDatabase

    private fun Cursor.str(name: String): String? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getString(it) }
    private fun Cursor.int(name: String): Int = getInt(getColumnIndexOrThrow(name))
    private fun Cursor.long(name: String): Long = getLong(getColumnIndexOrThrow(name))
    private fun Cursor.intOrNull(name: String): Int? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getInt(it) }

    private fun values(e: MessageInfoEntry) = ContentValues().apply {
        put("uId", e.uId); put("chatId", e.chatId); put("chatType", e.chatType); put("messageId", e.messageId)
        put("senderId", e.senderId); put("senderName", e.senderName); put("receiverId", e.receiverId)
        put("messageType", e.messageType); put("content", e.content); put("sendTime", e.sendTime)
        put("extraParams", e.extraParams); put("sendStatus", e.sendStatus); put("messageStatus", e.messageStatus)
        put("groupId", e.groupId); put("parentMessageId", e.parentMessageId); put("conversationId", e.conversationId)
        put("readCount", e.readCount); put("replyCount", e.replyCount); put("orignText", e.orignText)
        put("channel", e.channel); put("senderAvatar", e.senderAvatar); put("modify", e.modify); put("modifyDetail", e.modifyDetail)
    }

    /**
     * Null senderId, receiverId and content become empty strings, while a NULL readCount or
     * replyCount stays null.
     */
    private fun read(c: Cursor) = MessageInfoEntry(
        c.long("uId"), c.str("chatId"), c.int("chatType"), c.long("messageId"), c.str("senderId") ?: "", c.str("senderName"),
        c.str("receiverId") ?: "", c.int("messageType"), c.str("content") ?: "", c.long("sendTime"), c.str("extraParams"),
        c.int("sendStatus"), c.int("messageStatus"), c.str("groupId"), c.long("parentMessageId"), c.str("conversationId"),
        c.intOrNull("readCount"), c.intOrNull("replyCount"), c.str("orignText"), c.int("channel"), c.str("senderAvatar"),
        c.int("modify"), c.str("modifyDetail"),
    )

    private fun list(sql: String, args: Array<Any?>): List<MessageInfoEntry> =
        db.query(sql, args).use { c -> ArrayList<MessageInfoEntry>().also { while (c.moveToNext()) it.add(read(c)) } }

    override fun resetAfterInit() {
        db.execSQL("UPDATE message_info SET sendStatus = 1003 WHERE sendStatus = 1001")
    }

    override fun insertOrReplace(entry: MessageInfoEntry) {
        db.insert("message_info", SQLiteDatabase.CONFLICT_REPLACE, values(entry))
    }

    override fun update(entry: MessageInfoEntry) {
        // Matched by uId, not messageId, and CONFLICT_ABORT makes a constraint clash fail the
        // update.
        db.update("message_info", SQLiteDatabase.CONFLICT_ABORT, values(entry), "uId = ?", arrayOf(entry.uId))
    }

    /**
     * Takes the first row only, and returns null when no row matches.
     */
    override fun findByMessageId(messageId: Long): MessageInfoEntry? =
        list("SELECT * FROM message_info WHERE messageId = ?", arrayOf(messageId)).firstOrNull()

    /**
     * LIMIT is bound as an argument, so a limit of 20 returns the newest 20 messages of the chat.
     */
    override fun queryByChatId(chatId: String, limit: Int): List<MessageInfoEntry> =
        list("SELECT * FROM message_info WHERE chatId = ? ORDER BY sendTime DESC LIMIT ?", arrayOf(chatId, limit))

    /**
     * One ? is bound per id after the chatId argument; for example, ids [5, 9] give IN (?,?) with
     * args [chatId, 5, 9].
     */
    override fun queryByMessageIds(chatId: String, messageIds: List<Long>): List<MessageInfoEntry> =
        list("SELECT * FROM message_info WHERE chatId = ? AND messageId IN (${messageIds.joinToString(",") { "?" }})", arrayOf(chatId, *messageIds.toTypedArray()))

    override fun deleteByMessageIds(chatId: String, messageIds: List<Long>) {
        db.delete("message_info", "chatId = ? AND messageId IN (${messageIds.joinToString(",") { "?" }})", arrayOf(chatId, *messageIds.toTypedArray()))
    }

    override fun deleteByChatId(chatId: String) {
        db.delete("message_info", "chatId = ?", arrayOf(chatId))
    }

    override fun search(
        chatIds: List<String>, keywords: String, pageSize: Int, sinceId: Long, maxId: Long,
        messageTypes: List<Int>, senderIds: List<String>, beginTime: Long, endTime: Long
    ): List<MessageInfoEntry> {
        // ESCAPE makes backslash the escape character, which matches how keywords are escaped
        // below.
        val where = StringBuilder("content LIKE ? ESCAPE '\\'")
        val args = ArrayList<Any?>()
        // Backslash is doubled first so the escapes later added for % and _ are not escaped again.
        // For example, 50%_a\b becomes %50\%\_a\\b%, which matches those characters literally
        // anywhere in content. An empty keyword gives %%, which matches any non-null content.
        args.add("%" + keywords.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%")
        // An empty list adds nothing, which leaves that filter open.
        fun inList(column: String, values: List<Any>) {
            if (values.isEmpty()) return
            where.append(" AND ").append(column).append(" IN (").append(values.joinToString(",") { "?" }).append(")")
            args.addAll(values)
        }
        inList("chatId", chatIds)
        inList("messageType", messageTypes)
        inList("senderId", senderIds)
        // A value of zero or less leaves each bound open. sinceId and maxId are exclusive bounds,
        // while beginTime and endTime are inclusive.
        if (sinceId > 0) { where.append(" AND messageId > ?"); args.add(sinceId) }
        if (maxId > 0) { where.append(" AND messageId < ?"); args.add(maxId) }
        if (beginTime > 0) { where.append(" AND sendTime >= ?"); args.add(beginTime) }
        if (endTime > 0) { where.append(" AND sendTime <= ?"); args.add(endTime) }
        // pageSize is added last because the LIMIT placeholder comes last. For example, chatIds
        // [a, b] with sinceId 10 give content LIKE ? ESCAPE '\' AND chatId IN (?,?) AND messageId
        // > ? with args [pattern, a, b, 10, pageSize].
        args.add(pageSize)
        return list("SELECT * FROM message_info WHERE $where ORDER BY sendTime DESC LIMIT ?", args.toTypedArray())
    }
}
