/*
 * Room interface for the chat_info conversation list. Rows are written whole with replace on
 * conflict, read one at a time by chatId or all together, and the startup reset changes send
 * status in bulk.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry

@Dao
interface ChatInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(entry: ChatInfoEntry)

    /** 会话列表：置顶在前，再按最后消息时间从新到旧；不含已删除的 */
    @Query("SELECT * FROM chat_info WHERE isDelete = 0 ORDER BY stick DESC, sendTime DESC")
    fun queryAll(): List<ChatInfoEntry>

    @Query("SELECT * FROM chat_info WHERE chatId = :chatId")
    fun findByChatId(chatId: String): ChatInfoEntry?

    /** 启动时把仍在发送中（1001）的最后一条消息改为发送失败（1003） */
    @Query("UPDATE chat_info SET sendStatus = 1003 WHERE sendStatus = 1001")
    fun resetAfterInit()
}
