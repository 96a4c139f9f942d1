package com.brivitro.framework.zim.ui.chat.panel.emotion

/** A sticker pack of the chat panel: its name, cover icon on disk and stickers. */
data class StickerInfo(val name: String, val coverImagePath: String, val stickers: List<StickerItem>)
