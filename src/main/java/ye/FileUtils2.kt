/*
 * Path helpers for parent folders, deletion, folder size and file extensions, all built on
 * java.io.File. Null or empty path strings give false or an empty string.
 */
package ye

import java.io.File

/**
 * 文件工具：目录、删除、扩展名、文件夹大小。
 */
object FileUtils2 {

    /** 创建文件所在的目录。 */
    @JvmStatic
    fun createParentDirs(path: String): Boolean {
        // A bare file name such as "a.txt" has no parent, so the result is false.
        val parent = File(path).parentFile ?: return false
        return parent.exists() || parent.mkdirs()
    }

    /** 删除文件或整个目录；路径不存在时返回 false。 */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        // deleteRecursively removes a folder's contents from the bottom up. It returns false if
        // any entry remains, even though other entries may already be deleted.
        return file.exists() && file.deleteRecursively()
    }

    /** 确保目录存在（没有时创建）。 */
    @JvmStatic
    fun ensureDir(path: String?): Boolean = !path.isNullOrEmpty() && File(path).let { it.isDirectory || it.mkdirs() }

    /** 路径上是否有文件。 */
    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile

    /** 删除文件或目录。 */
    @JvmStatic
    fun delete(file: File?): Boolean = file != null && file.exists() && file.deleteRecursively()

    /** 文件夹内所有文件的字节数之和（单个文件即其长度）。 */
    @JvmStatic
    fun folderMemory(folder: File): Long {
        if (!folder.exists()) return 0L
        // walkTopDown includes the starting folder itself, so a plain file counts its own length,
        // while folders add nothing.
        return folder.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /** 文件名的扩展名（不含点），没有时返回空串。 */
    @JvmStatic
    fun getExtension(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        val dot = name.lastIndexOf('.')
        // The dot must not be the last character, and no slash may follow it. For example,
        // "a.tar.gz" gives "gz", while "dir.v1/readme" and "file." both give "".
        if (dot < 0 || dot == name.length - 1 || name.indexOf('/', dot) >= 0) return ""
        return name.substring(dot + 1)
    }
}
