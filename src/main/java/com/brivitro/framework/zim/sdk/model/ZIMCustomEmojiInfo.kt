/*
 * Describes one custom emoji; every field is fixed after construction except emojiId, which starts
 * at 0 and changes only through setEmojiId.
 */
package com.brivitro.framework.zim.sdk.model

import androidx.annotation.Keep

/**
 * 自定义表情：emojiId 为服务端 id（未添加前为 0），url 为图片的云盘资源 id，宽高为像素。
 */
@Keep
class ZIMCustomEmojiInfo(
    private var emojiId: Long = 0L,
    val emojiName: String = "",
    val sortId: Int = 0,
    val url: String? = null,
    val width: Int = 0,
    val height: Int = 0
) {
    fun getEmojiId(): Long = emojiId

    fun setEmojiId(id: Long) {
        emojiId = id
    }
}
