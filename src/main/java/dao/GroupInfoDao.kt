/*
 * Room interface for the group_info table. It offers whole-row replace on insert, lookups by one
 * or many groupIds, delete by id, and updateColumn for changing one named column without rewriting
 * the row.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry

@Dao
interface GroupInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(entry: GroupInfoEntry)

    @Query("SELECT * FROM group_info WHERE groupId = :groupId")
    fun findByGroupId(groupId: String): GroupInfoEntry?

    @Query("SELECT * FROM group_info WHERE groupId IN (:groupIds)")
    fun findByGroupIds(groupIds: List<String>): List<GroupInfoEntry>

    /**
     * Deleting a groupId that is not there changes nothing.
     */
    @Query("DELETE FROM group_info WHERE groupId = :groupId")
    fun delete(groupId: String)

    /** 改一列（列名由调用方给出，只用本表的列名） */
    fun updateColumn(groupId: String, column: String, value: Any?)
}
