/*
 * Resolves a gif message's content to a local sticker file when a downloaded pack has a match,
 * else returns the content unchanged.
 */
package com.brivitro.framework.zim.ui.chat.panel.emotion

import com.brivitro.zbox.module.main.im.sticker.ZBoxStickerManager
import java.io.File

/** 动图表情（gif 消息）：消息内容是表情包里动图的地址或名字。 */
object EmotionUtil {

    /** 已下载的表情包里有这张动图时给本地文件，否则给消息里的地址（按地址加载）。 */
    fun getGifPath(content: String): String {
        for (info in ZBoxStickerManager.getStickerInfos()) {
            val sticker = info.stickers.firstOrNull { it.gifUrl == content || it.name == content } ?: continue
            // If the matched file is missing, later packs are still searched.
            if (File(sticker.path).exists()) return sticker.path
        }
        return content
    }
}
