package zip

import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

/** Unpacks zip archives. */
object ZipUtils {
    /** Unpacks [zipPath] into [destDir]; false when the archive can't be read (or an entry would leave [destDir]). */
    @JvmStatic
    fun unzip(zipPath: String, destDir: String): Boolean {
        val root = File(destDir).apply { mkdirs() }.canonicalFile
        return try {
            ZipInputStream(FileInputStream(zipPath)).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val out = File(root, entry.name).canonicalFile
                    if (!out.toPath().startsWith(root.toPath())) return false
                    if (entry.isDirectory) out.mkdirs() else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
