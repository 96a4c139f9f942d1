package dao

import androidx.room.RoomDatabase

/** GroupInfoDao 的实现（表 group_info）。 */
class GroupInfoDao_Impl(@Suppress("unused") private val __db: RoomDatabase) : GroupInfoDao
