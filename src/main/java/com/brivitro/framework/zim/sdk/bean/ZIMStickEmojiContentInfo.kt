/*
 * Keeps a modify detail string and a list of stick emojis, finds an emoji by name, checks the
 * first match against the current user's id, and serializes the whole list as a JSON array string.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.model.ZIMStickEmoji
import org.json.JSONArray

@Keep
data class ZIMStickEmojiContentInfo(
    var modifyDetail: String? = null,
    var contentList: MutableList<ZIMStickEmoji> = mutableListOf()
) {

    fun checkStickEmojiExistByMe(emojiName: String): Boolean {
        val myUserId = ZIMSDK.getMyUserId()
        val findEmoji = contentList.find { it.emojiName == emojiName }
        // When no emoji has that name, the result is false rather than null.
        return findEmoji?.checkExist(myUserId) ?: false
    }

    fun contentToJson(): String {
        val result = JSONArray()
        contentList.forEach {
            result.put(it.toJSONObject())
        }
        return result.toString()
    }

    fun getStickEmoji(emojiName: String): ZIMStickEmoji? {
        return contentList.find { it.emojiName == emojiName }
    }
}
