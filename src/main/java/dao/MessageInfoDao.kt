package dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface MessageInfoDao {
    /** 启动时把仍在发送中（1001）的消息改为发送失败（1003） */
    @Query("UPDATE message_info SET sendStatus = 1003 WHERE sendStatus = 1001")
    fun resetAfterInit()
}
