/*
 * Reads and writes VoiceTextEntry rows of the voice_text table directly through the Room
 * database's writable SQLite handle, mapping each entry to and from its id and voiceText columns.
 * Write methods run one statement per given entry, and the lookups build IN lists with one bound
 * placeholder per value.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.brivitro.framework.zim.sdk.db.entity.VoiceTextEntry

/** VoiceTextDao 的实现（表 voice_text）。 */
class VoiceTextDao_Impl(private val __db: RoomDatabase) : VoiceTextDao {

    /**
     * Fetched again on every use rather than kept, so each call asks the open helper for its
     * database.
     */
    private val db get() = __db.openHelper.writableDatabase

    private fun values(e: VoiceTextEntry) = ContentValues().apply {
        put("id", e.id)
        put("voiceText", e.voiceText)
    }

    private fun read(c: Cursor) = VoiceTextEntry(
        c.getString(c.getColumnIndexOrThrow("id")),
        c.getString(c.getColumnIndexOrThrow("voiceText")),
    )

    /**
     * One comma-separated question mark per value, e.g. 3 gives "?,?,?", so values are bound and
     * never spliced into the SQL.
     */
    private fun placeholders(n: Int) = List(n) { "?" }.joinToString(",")

    override fun insertOrUpdate(vararg entries: VoiceTextEntry) {
        // CONFLICT_REPLACE swaps out a row that conflicts on insert, so an entry is inserted or
        // overwritten.
        entries.forEach { db.insert("voice_text", SQLiteDatabase.CONFLICT_REPLACE, values(it)) }
    }

    override fun update(vararg entries: VoiceTextEntry) {
        entries.forEach { db.update("voice_text", SQLiteDatabase.CONFLICT_ABORT, values(it), "id = ?", arrayOf(it.id)) }
    }

    override fun delete(vararg entries: VoiceTextEntry) {
        entries.forEach { db.delete("voice_text", "id = ?", arrayOf(it.id)) }
    }

    override fun deleteAll() {
        db.execSQL("DELETE FROM voice_text")
    }

    override fun findById(id: String): VoiceTextEntry? =
        db.query("SELECT * FROM voice_text WHERE id = ?", arrayOf(id)).use { if (it.moveToFirst()) read(it) else null }

    override fun findByIds(ids: List<String>): List<VoiceTextEntry> {
        if (ids.isEmpty()) return emptyList()
        return db.query("SELECT * FROM voice_text WHERE id IN (${placeholders(ids.size)})", ids.toTypedArray()).use {
            val list = ArrayList<VoiceTextEntry>()
            while (it.moveToNext()) list.add(read(it))
            list
        }
    }

    override fun updateStatus(newStatus: String, oldStatus: List<String>) {
        if (oldStatus.isEmpty()) return
        val args = ArrayList<Any>()
        args.add(newStatus)
        args.addAll(oldStatus)
        // The new value is bound first, then the old ones in order, matching the SET placeholder
        // and then the IN list, e.g. ("b", ["a","c"]) gives args [b, a, c].
        db.execSQL("UPDATE voice_text SET voiceText = ? WHERE voiceText IN (${placeholders(oldStatus.size)})", args.toTypedArray())
    }
}
