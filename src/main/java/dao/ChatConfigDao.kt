/*
 * Room interface for the chat_config table. Insert replaces a clashing row, update and delete
 * match entries by primary key, and the lookup and clearing go by query.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brivitro.framework.zim.sdk.db.entity.ChatConfigEntry

@Dao
interface ChatConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg entries: ChatConfigEntry)

    @Update
    fun update(vararg entries: ChatConfigEntry)

    @Delete
    fun delete(vararg entries: ChatConfigEntry)

    /**
     * Returns null when no row has this chatId.
     */
    @Query("SELECT * FROM chat_config WHERE chatId = :chatId")
    fun findByChatId(chatId: String): ChatConfigEntry?

    @Query("DELETE FROM chat_config")
    fun deleteAll()
}
