package utils

import java.io.File

/** File helpers. */
object FileUtils {

    /** True when something (a file or a folder) stands at the path. */
    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}
