/*
 * Hands Room an empty migration list, so no upgrade step is registered.
 */
package com.brivitro.framework.zim.sdk.db

import androidx.room.migration.Migration

/**
 * 数据库升级脚本。旧版本的表结构不在代码中，没有可用的升级脚本：旧库由
 * fallbackToDestructiveMigration 重建。
 */
object ZIMMigrations {

    fun getMigrations(): List<Migration> = emptyList()
}
