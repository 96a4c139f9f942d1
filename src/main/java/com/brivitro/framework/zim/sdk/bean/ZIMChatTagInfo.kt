/*
 * Pairs a raw tag string with its parsed JSON and reads that object's type and msgId fields.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class ZIMChatTagInfo(var originTagInfo: String? = null,

                          //处理的extra的tag标签，type为0表示at，type为3表示自定义emoji
                          var tagInfo: JSONObject? = null) {

    /**
     * 是否有At拓展属性
     */
    fun isTypeAt(): Boolean {
        // A null tagInfo or a missing type yields null or -1, so neither counts as at.
        return tagInfo?.optInt("type", -1) == 0
    }

    /**
     * 是否有自定义emoji拓展属性
     */
    fun isTypeEmoji(): Boolean {
        return 3 == tagInfo?.optInt("type", -1)
    }

    /**
     * 获得At对应的消息的Id
     */
    fun getAtMessageId(): String? {
        return if (isTypeAt()) {
            tagInfo?.optString("msgId", null)
        } else {
            null
        }
    }
}
