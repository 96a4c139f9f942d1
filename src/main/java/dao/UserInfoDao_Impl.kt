package dao

import androidx.room.RoomDatabase

/** UserInfoDao 的实现（表 user_info）。 */
class UserInfoDao_Impl(@Suppress("unused") private val __db: RoomDatabase) : UserInfoDao
