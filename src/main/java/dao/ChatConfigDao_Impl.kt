/*
 * Carries out ChatConfigDao by hand on the writable database. values turns each entry into
 * ContentValues and read turns each row back into an entry, both with the same five column names.
 * Insert replaces a row that clashes on a constraint, update and delete pick rows by chatId one
 * entry at a time, and findByChatId reads only the first matching row.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.brivitro.framework.zim.sdk.db.entity.ChatConfigEntry

/** ChatConfigDao 的实现（表 chat_config）。 */
class ChatConfigDao_Impl(private val __db: RoomDatabase) : ChatConfigDao {

    /**
     * Fetched again on each access rather than held, so every call asks the open helper for the
     * writable database.
     */
    private val db get() = __db.openHelper.writableDatabase

    private fun values(e: ChatConfigEntry) = ContentValues().apply {
        put("chatId", e.chatId)
        put("chatType", e.chatType)
        put("createTime", e.createTime)
        put("content", e.content)
        put("richTextContent", e.richTextContent)
    }

    private fun read(c: Cursor) = ChatConfigEntry(
        c.getString(c.getColumnIndexOrThrow("chatId")),
        c.getInt(c.getColumnIndexOrThrow("chatType")),
        c.getLong(c.getColumnIndexOrThrow("createTime")),
        c.getString(c.getColumnIndexOrThrow("content")),
        c.getString(c.getColumnIndexOrThrow("richTextContent")),
    )

    override fun insert(vararg entries: ChatConfigEntry) {
        entries.forEach { db.insert("chat_config", SQLiteDatabase.CONFLICT_REPLACE, values(it)) }
    }

    override fun update(vararg entries: ChatConfigEntry) {
        // With CONFLICT_ABORT, an update that breaks a constraint fails instead of replacing the
        // other row.
        entries.forEach { db.update("chat_config", SQLiteDatabase.CONFLICT_ABORT, values(it), "chatId = ?", arrayOf(it.chatId)) }
    }

    override fun delete(vararg entries: ChatConfigEntry) {
        entries.forEach { db.delete("chat_config", "chatId = ?", arrayOf(it.chatId)) }
    }

    override fun findByChatId(chatId: String): ChatConfigEntry? =
        db.query("SELECT * FROM chat_config WHERE chatId = ?", arrayOf(chatId)).use { if (it.moveToFirst()) read(it) else null }

    override fun deleteAll() {
        db.execSQL("DELETE FROM chat_config")
    }
}
