package ye

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** File helpers: folders, existence, writing a bitmap. */
object FileUtils {

    @JvmStatic
    fun createDir(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile

    /** Writes the bitmap to the path, PNG or JPEG by its extension; false when that fails. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, path: String): Boolean {
        val file = File(path)
        file.parentFile?.let { if (!it.isDirectory && !it.mkdirs()) return false }
        val format = if (path.endsWith(".png", ignoreCase = true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return try {
            FileOutputStream(file).use { bitmap.compress(format, 90, it) }
        } catch (e: Exception) {
            false
        }
    }
}
