package format

import java.util.Locale

/** File sizes as people read them. */
object FileSizeFormat {

    /** 512 -> "512B", 2048 -> "2.00KB", 3 MB -> "3.00MB", up to GB. */
    fun formatSize(size: Long): String {
        val kb = 1024.0
        return when {
            size < kb -> "${size}B"
            size < kb * kb -> String.format(Locale.ROOT, "%.2fKB", size / kb)
            size < kb * kb * kb -> String.format(Locale.ROOT, "%.2fMB", size / (kb * kb))
            else -> String.format(Locale.ROOT, "%.2fGB", size / (kb * kb * kb))
        }
    }
}
