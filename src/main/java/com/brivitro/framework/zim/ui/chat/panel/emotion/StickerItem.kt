package com.brivitro.framework.zim.ui.chat.panel.emotion

/** One sticker of a pack: its name, the unpacked gif on disk and the gif's url. */
data class StickerItem(val name: String, val path: String, val gifUrl: String)
