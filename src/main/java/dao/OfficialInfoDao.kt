/*
 * Room interface for the offical_info table, whose rows are looked up by appId. Bulk writes
 * replace, update or delete whole entries, and updateMute changes one flag without touching the
 * rest of the row.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brivitro.framework.zim.sdk.db.entity.OfficialInfoEntry

@Dao
interface OfficialInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(vararg entries: OfficialInfoEntry)

    @Update
    fun update(vararg entries: OfficialInfoEntry)

    @Delete
    fun delete(vararg entries: OfficialInfoEntry)

    @Query("DELETE FROM offical_info")
    fun deleteAll()

    /**
     * Returns null when no row has this appId.
     */
    @Query("SELECT * FROM offical_info WHERE appId = :appId")
    fun findByAppId(appId: String): OfficialInfoEntry?

    @Query("UPDATE offical_info SET mute = :mute WHERE appId = :appId")
    fun updateMute(appId: String, mute: Boolean)
}
