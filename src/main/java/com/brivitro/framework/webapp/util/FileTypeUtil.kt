package com.brivitro.framework.webapp.util

/** File kinds by name, for the local files a page shows (`ztb.web.app`). */
object FileTypeUtil {
    private val IMAGES = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic")

    @JvmStatic
    fun isImage(path: String?): Boolean {
        if (path == null) return false
        return path.substringAfterLast('.', "").lowercase() in IMAGES
    }
}
