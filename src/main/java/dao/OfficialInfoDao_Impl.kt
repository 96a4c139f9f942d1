/*
 * Carries out OfficialInfoDao with raw SQL on the writable database, mapping nine offical_info
 * columns to OfficialInfoEntry through values and read. The bulk methods run one statement per
 * entry, and update and delete pick the row by appId.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.brivitro.framework.zim.sdk.db.entity.OfficialInfoEntry

/** OfficialInfoDao 的实现（表 offical_info）。 */
class OfficialInfoDao_Impl(private val __db: RoomDatabase) : OfficialInfoDao {

    private val db get() = __db.openHelper.writableDatabase

    private fun values(e: OfficialInfoEntry) = ContentValues().apply {
        put("appId", e.appId)
        put("name", e.name)
        put("icon", e.icon)
        put("resourceId", e.resourceId)
        put("linkUrl", e.linkUrl)
        put("mute", e.mute)
        put("disableReply", e.disableReply)
        put("enableCloudDisk", e.enableCloudDisk)
        put("lastestRefreshTime", e.lastestRefreshTime)
    }

    private fun read(c: Cursor) = OfficialInfoEntry(
        c.getString(c.getColumnIndexOrThrow("appId")),
        c.getString(c.getColumnIndexOrThrow("name")),
        c.getString(c.getColumnIndexOrThrow("icon")),
        c.getString(c.getColumnIndexOrThrow("resourceId")),
        c.getString(c.getColumnIndexOrThrow("linkUrl")),
        c.getInt(c.getColumnIndexOrThrow("mute")) != 0,
        c.getInt(c.getColumnIndexOrThrow("disableReply")) != 0,
        c.getInt(c.getColumnIndexOrThrow("enableCloudDisk")) != 0,
        c.getLong(c.getColumnIndexOrThrow("lastestRefreshTime")),
    )

    override fun insertOrUpdate(vararg entries: OfficialInfoEntry) {
        entries.forEach { db.insert("offical_info", SQLiteDatabase.CONFLICT_REPLACE, values(it)) }
    }

    override fun update(vararg entries: OfficialInfoEntry) {
        // With CONFLICT_ABORT, a constraint clash fails this update instead of replacing the other
        // row.
        entries.forEach { db.update("offical_info", SQLiteDatabase.CONFLICT_ABORT, values(it), "appId = ?", arrayOf(it.appId)) }
    }

    override fun delete(vararg entries: OfficialInfoEntry) {
        entries.forEach { db.delete("offical_info", "appId = ?", arrayOf(it.appId)) }
    }

    override fun deleteAll() {
        db.execSQL("DELETE FROM offical_info")
    }

    /**
     * Reads only the first row, and returns null when no row matches.
     */
    override fun findByAppId(appId: String): OfficialInfoEntry? =
        db.query("SELECT * FROM offical_info WHERE appId = ?", arrayOf(appId)).use { if (it.moveToFirst()) read(it) else null }

    override fun updateMute(appId: String, mute: Boolean) {
        // mute is bound as 1 or 0, the same encoding values uses for booleans, so read's non-zero
        // test sees 1 as true.
        db.execSQL("UPDATE offical_info SET mute = ? WHERE appId = ?", arrayOf<Any>(if (mute) 1 else 0, appId))
    }
}
