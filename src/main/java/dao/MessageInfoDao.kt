/*
 * Room interface for the message_info table. Messages are written whole, updated by key, looked up
 * by messageId, listed or deleted per chat, and searched with optional filters. search is declared
 * without a query, so its SQL is built in code from whichever filters are set.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry

@Dao
interface MessageInfoDao {
    /** 启动时把仍在发送中（1001）的消息改为发送失败（1003） */
    @Query("UPDATE message_info SET sendStatus = 1003 WHERE sendStatus = 1001")
    fun resetAfterInit()

    /**
     * On a clash with a unique key, the old row is dropped and this entry is written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(entry: MessageInfoEntry)

    /**
     * Matches the row by primary key, and changes nothing when no row matches.
     */
    @Update
    fun update(entry: MessageInfoEntry)

    /**
     * Returns null when no message has this id.
     */
    @Query("SELECT * FROM message_info WHERE messageId = :messageId")
    fun findByMessageId(messageId: Long): MessageInfoEntry?

    /** 会话的消息，按发送时间从新到旧 */
    @Query("SELECT * FROM message_info WHERE chatId = :chatId ORDER BY sendTime DESC LIMIT :limit")
    fun queryByChatId(chatId: String, limit: Int): List<MessageInfoEntry>

    /** 会话里 messageId 在 messageIds 中的消息 */
    @Query("SELECT * FROM message_info WHERE chatId = :chatId AND messageId IN (:messageIds)")
    fun queryByMessageIds(chatId: String, messageIds: List<Long>): List<MessageInfoEntry>

    /**
     * Scoped to chatId, so an id that belongs to another chat is left alone.
     */
    @Query("DELETE FROM message_info WHERE chatId = :chatId AND messageId IN (:messageIds)")
    fun deleteByMessageIds(chatId: String, messageIds: List<Long>)

    @Query("DELETE FROM message_info WHERE chatId = :chatId")
    fun deleteByChatId(chatId: String)

    /**
     * 本地搜索：内容含关键字的消息，按发送时间从新到旧；chatIds、messageTypes、senderIds 为空表示不限，
     * sinceId/maxId、beginTime/endTime 为 0 表示不限。
     */
    fun search(
        chatIds: List<String>, keywords: String, pageSize: Int, sinceId: Long, maxId: Long,
        messageTypes: List<Int>, senderIds: List<String>, beginTime: Long, endTime: Long
    ): List<MessageInfoEntry>
}
