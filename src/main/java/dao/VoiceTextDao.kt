/*
 * Room interface for the voice_text table. Entries are written, updated and deleted in bulk,
 * looked up by id one or many at a time, and their voiceText value is reset in one statement.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brivitro.framework.zim.sdk.db.entity.VoiceTextEntry

@Dao
interface VoiceTextDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(vararg entries: VoiceTextEntry)

    @Update
    fun update(vararg entries: VoiceTextEntry)

    @Delete
    fun delete(vararg entries: VoiceTextEntry)

    @Query("DELETE FROM voice_text")
    fun deleteAll()

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM voice_text WHERE id = :id")
    fun findById(id: String): VoiceTextEntry?

    @Query("SELECT * FROM voice_text WHERE id IN (:ids)")
    fun findByIds(ids: List<String>): List<VoiceTextEntry>

    /** 把处于 oldStatus 中任一状态的记录改为 newStatus */
    @Query("UPDATE voice_text SET voiceText = :newStatus WHERE voiceText IN (:oldStatus)")
    fun updateStatus(newStatus: String, oldStatus: List<String>)
}
