package com.brivitro.zbox.module.main.im.sticker

import appcontext.AppContextHolder
import java.io.File

/** Where sticker packs are downloaded and unpacked: files/gifEmojis. */
object CacheRootPathInitializer : () -> String {
    override fun invoke(): String = File(AppContextHolder.getContext().filesDir, "gifEmojis").apply { mkdirs() }.absolutePath
}
