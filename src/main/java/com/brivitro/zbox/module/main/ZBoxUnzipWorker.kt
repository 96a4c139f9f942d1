/*
 * Installs a bundled font on external storage once. If the ttf file is absent, the zip is copied
 * from app assets into the font directory and unzipped there. isFontMissing repeats the same
 * existence check so callers can decide whether extraction is needed.
 */
package com.brivitro.zbox.module.main

import android.os.Environment
import com.brivitro.zbox.monitor.utils.ZBoxPlayUtils
import appcontext.AppContextHolder
import zip.ZipUtils
import java.io.File
import java.io.FileOutputStream

object ZBoxUnzipWorker {

    /**
     * Computed on first use from the external storage root and then reused.
     */
    val fontFilePath by lazy {
        Environment.getExternalStorageDirectory().absolutePath + File.separator + "ztobox/font"
    }

    fun extractFont() {
        val ttfFile = File("$fontFilePath/songti.ttf")
        // Only existence is checked, so a file from an earlier run counts as installed.
        if (ttfFile.exists()) return

        ZBoxPlayUtils.ensureDirectory(fontFilePath)

        val zipPathFont = "$fontFilePath/songti.zip"
        try {
            AppContextHolder.getContext().assets.open("songti.zip").use { fis ->
                FileOutputStream(zipPathFont).use { fos ->
                    val buffer = ByteArray(1024)
                    var count: Int
                    // read returns -1 at the end of the stream, and only the count bytes filled on
                    // each pass are written.
                    while (fis.read(buffer).also { count = it } != -1) {
                        fos.write(buffer, 0, count)
                    }
                    fos.flush()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed copy returns here, so unzip never runs on it.
            return
        }
        ZipUtils.unzip(zipPathFont, fontFilePath)
    }

    fun isFontMissing() = !File(fontFilePath + "/songti.ttf").exists()
}
