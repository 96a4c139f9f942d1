package com.brivitro.framework.zim.sdk.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 会话配置（表 chat_config），如草稿。
 */
@Keep
@Entity(tableName = "chat_config")
data class ChatConfigEntry @JvmOverloads constructor(
    @PrimaryKey
    var chatId: String,
    var chatType: Int = 0,
    var createTime: Long = 0,
    var content: String? = null,
    var richTextContent: String? = null,
)
