/*
 * Room query result pairing each chat info row with the config row sharing its chatId, or null.
 */
package com.brivitro.framework.zim.sdk.db.entity

import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation

@Keep
data class ChatInfoAndConfig(
    @Embedded
    val chatInfoEntry: ChatInfoEntry,
    @Relation(parentColumn = "chatId", entityColumn = "chatId")
    val chatConfigEntry: ChatConfigEntry?
)
