package dao

import androidx.room.RoomDatabase

/** MessageInfoDao 的实现（表 message_info）。 */
class MessageInfoDao_Impl(private val __db: RoomDatabase) : MessageInfoDao {

    private val db get() = __db.openHelper.writableDatabase

    override fun resetAfterInit() {
        db.execSQL("UPDATE message_info SET sendStatus = 1003 WHERE sendStatus = 1001")
    }
}
