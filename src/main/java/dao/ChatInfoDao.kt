package dao

import androidx.room.Dao
import androidx.room.Query
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry

@Dao
interface ChatInfoDao {
    @Query("SELECT * FROM chat_info WHERE chatId = :chatId")
    fun findByChatId(chatId: String): ChatInfoEntry?

    /** 启动时把仍在发送中（1001）的最后一条消息改为发送失败（1003） */
    @Query("UPDATE chat_info SET sendStatus = 1003 WHERE sendStatus = 1001")
    fun resetAfterInit()
}
