/*
 * Room DAO for user info that declares no queries or writes.
 */
package dao

import androidx.room.Dao

@Dao
interface UserInfoDao
