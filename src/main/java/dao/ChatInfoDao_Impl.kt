/*
 * Carries out ChatInfoDao with raw SQL on the writable database, mapping chat_info rows to
 * ChatInfoEntry and back. The Cursor helpers look columns up by name, so the table's column order
 * does not matter, but a missing column throws. read passes most fields to the constructor in its
 * parameter order and sets five more afterwards, and values writes the same columns, so a new
 * field must be added to both. The two tag lists are stored as Gson JSON text.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** ChatInfoDao 的实现（表 chat_info）；标签列表以 JSON 文本存储。 */
class ChatInfoDao_Impl(private val __db: RoomDatabase) : ChatInfoDao {

    private val db get() = __db.openHelper.writableDatabase

    /**
     * Captures the generic List<GroupTypeTag> type so Gson rebuilds GroupTypeTag objects instead
     * of plain maps.
     */
    private val tagsType = object : TypeToken<List<GroupInfoEntry.GroupTypeTag>>() {}.type

    /**
     * str, intOrNull and longOrNull check isNull first so a NULL column gives null, while int,
     * long and bool read the column as it is.
     */
    private fun Cursor.str(name: String): String? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getString(it) }
    private fun Cursor.int(name: String): Int = getInt(getColumnIndexOrThrow(name))
    private fun Cursor.long(name: String): Long = getLong(getColumnIndexOrThrow(name))
    /**
     * Booleans are stored as integers, so any non-zero value reads as true.
     */
    private fun Cursor.bool(name: String): Boolean = int(name) != 0
    private fun Cursor.intOrNull(name: String): Int? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getInt(it) }
    private fun Cursor.longOrNull(name: String): Long? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getLong(it) }
    /**
     * A NULL column gives a null list, not an empty one.
     */
    private fun Cursor.tags(name: String): List<GroupInfoEntry.GroupTypeTag>? =
        str(name)?.let { Gson().fromJson<List<GroupInfoEntry.GroupTypeTag>>(it, tagsType) }

    /**
     * chatId and contactId are non-null in the entry, so a NULL in either becomes the empty
     * string.
     */
    private fun read(c: Cursor) = ChatInfoEntry(
        c.str("chatId") ?: "", c.str("contactId") ?: "", c.str("chatName"), c.int("chatType"), c.str("avatar"),
        c.int("unreadCount"), c.long("lastReadMsgId"), c.bool("mute"), c.bool("stick"), c.long("cancelStickTime"),
        c.str("tagInfo"), c.str("watchword"), c.str("watchwordIcon"), c.longOrNull("messageId"), c.str("senderId"),
        c.str("senderName"), c.str("receiverId"), c.int("messageType"), c.int("groupType"), c.str("content"),
        c.long("sendTime"), c.intOrNull("sendStatus"), c.intOrNull("messageStatus"), c.str("extraParams"),
        c.bool("disableReply"), c.bool("enableCloudDisk"), c.str("contactRemark"), c.bool("disableChat"),
        c.bool("chatEnable"), c.bool("forwardMsg"), c.int("accessType"), c.str("chatGroupId"),
        c.bool("fixedConversation"), c.str("parentGroupId"), c.str("defaultSubgroupId"), c.bool("isDelete"),
    ).apply {
        // These five fields are set after construction, and values writes them too, so a round
        // trip keeps them.
        groupTypeTag = c.tags("groupTypeTag")
        typeTag = c.tags("typeTag")
        linkUrl = c.str("linkUrl")
        stickTime = c.long("stickTime")
        displayTime = c.long("displayTime")
    }

    private fun values(e: ChatInfoEntry) = ContentValues().apply {
        put("chatId", e.chatId); put("contactId", e.contactId); put("chatName", e.chatName); put("chatType", e.chatType)
        put("avatar", e.avatar); put("unreadCount", e.unreadCount); put("lastReadMsgId", e.lastReadMsgId); put("mute", e.mute)
        put("stick", e.stick); put("cancelStickTime", e.cancelStickTime); put("tagInfo", e.tagInfo); put("watchword", e.watchword)
        put("watchwordIcon", e.watchwordIcon); put("messageId", e.messageId); put("senderId", e.senderId)
        put("senderName", e.senderName); put("receiverId", e.receiverId); put("messageType", e.messageType)
        put("groupType", e.groupType); put("content", e.content); put("sendTime", e.sendTime); put("sendStatus", e.sendStatus)
        put("messageStatus", e.messageStatus); put("extraParams", e.extraParams); put("disableReply", e.disableReply)
        put("enableCloudDisk", e.enableCloudDisk); put("contactRemark", e.contactRemark); put("disableChat", e.disableChat)
        put("chatEnable", e.chatEnable); put("forwardMsg", e.forwardMsg); put("accessType", e.accessType)
        put("chatGroupId", e.chatGroupId); put("fixedConversation", e.fixedConversation); put("parentGroupId", e.parentGroupId)
        put("defaultSubgroupId", e.defaultSubgroupId); put("isDelete", e.isDelete)
        // Null lists are stored as NULL rather than as the JSON text null, so tags reads them back
        // as null.
        put("groupTypeTag", e.groupTypeTag?.let { Gson().toJson(it) }); put("typeTag", e.typeTag?.let { Gson().toJson(it) })
        put("linkUrl", e.linkUrl); put("stickTime", e.stickTime); put("displayTime", e.displayTime)
    }

    override fun insertOrReplace(entry: ChatInfoEntry) {
        // Replaces any row that clashes on a unique constraint, and every column comes from entry.
        db.insert("chat_info", SQLiteDatabase.CONFLICT_REPLACE, values(entry))
    }

    /**
     * Walks the cursor with moveToNext, so an empty result gives an empty list, and use closes the
     * cursor even if read throws.
     */
    override fun queryAll(): List<ChatInfoEntry> =
        db.query("SELECT * FROM chat_info WHERE isDelete = 0 ORDER BY stick DESC, sendTime DESC").use { c ->
            ArrayList<ChatInfoEntry>().also { while (c.moveToNext()) it.add(read(c)) }
        }

    /**
     * Reads only the first row, and returns null when no row matches.
     */
    override fun findByChatId(chatId: String): ChatInfoEntry? =
        db.query("SELECT * FROM chat_info WHERE chatId = ?", arrayOf(chatId)).use { if (it.moveToFirst()) read(it) else null }

    override fun resetAfterInit() {
        db.execSQL("UPDATE chat_info SET sendStatus = 1003 WHERE sendStatus = 1001")
    }
}
