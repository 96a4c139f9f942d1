package com.brivitro.zbox.module.ping.utils

/** Whether a path names a picture, by its extension. */
object ImageFileChecker {
    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic")

    fun isImage(path: String?): Boolean = path?.substringAfterLast('.', "")?.lowercase() in IMAGE_EXTENSIONS
}
