package com.brivitro.framework.webapp.util

import android.os.Environment
import com.brivitro.framework.photo.PhotoPicker
import java.io.File
import util.ActivityFinisher

/** File kinds by name, for the local files a page shows (`ztb.web.app`). */
object FileTypeUtil {
    private val IMAGES = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic")

    @JvmStatic
    fun isImage(path: String?): Boolean {
        if (path == null) return false
        return path.substringAfterLast('.', "").lowercase() in IMAGES
    }

    /** Whether a page may be shown this local file: it lies in the app's cache, its photo folder or the shared storage. */
    @JvmStatic
    fun isServable(path: String?): Boolean {
        if (path == null) return false
        val file = File(path).canonicalPath
        return listOf(ActivityFinisher.getContext().cacheDir, File(PhotoPicker.getInstance().savePath), Environment.getExternalStorageDirectory())
            .any { file.startsWith(it.canonicalPath + File.separator) }
    }
}
