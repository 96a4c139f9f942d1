/*
 * Room entity for the voice_text table: each row has a String id as its primary key and an
 * optional voice text.
 */
package com.brivitro.framework.zim.sdk.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "voice_text")
data class VoiceTextEntry(
    @PrimaryKey var id: String,
    var voiceText: String? = null
) {
    override fun toString(): String {
        return "VoiceTextEntry(id='$id', voiceText=$voiceText)"
    }
}
