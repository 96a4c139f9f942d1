/*
 * Helpers for downloaded files: they format byte sizes, map an extension string to a numeric
 * message type, read a block of a file at an offset, count visible folder entries and format
 * millisecond timestamps. All but the instance formatFileSize live in the companion object, and
 * getBlock is also a Java static. The helpers share no state, and getBlock closes its file before
 * returning.
 */
package com.brivitro.cloud.download.utils

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmStatic

class FileUtils {

    /**
     * 文件大小格式化
     * @param fileSize   文件大小，单位B
     * @return           返回格式化后的文件大小字符串
     */
    fun formatFileSize(fileSize: Long): String {
        var fileSizeString: String
        // Units step by 1024, and "#.00" always prints two decimals: 1536 gives 1536/1024.0 = 1.5,
        // shown as "1.50KB", and 500 gives "500.00B".
        val df = DecimalFormat("#.00")
        if (fileSize == 0L) {
            fileSizeString = "0B"
        } else if (fileSize < 1024) {
            fileSizeString = df.format(fileSize / 1.0) + "B"
        } else if (fileSize < 1048576) {
            fileSizeString = df.format(fileSize / 1024.0) + "KB"
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format(fileSize / 1048576.0) + "MB"
        } else {
            fileSizeString = df.format(fileSize / 1073741824.0) + "GB"
        }
        return fileSizeString
    }

    companion object {

        fun contentType2MsgType(contentType: String?): Int {
            // Any other string and null stay 6, since equals against null is false; matching
            // ignores case, so "MP4" maps to 3.
            var msgType = 6 // 普通文件消息类型
            if ("png".equals(contentType, ignoreCase = true) || "jpeg".equals(contentType, ignoreCase = true) || "jpg".equals(contentType, ignoreCase = true)) {
                msgType = 5
            } else if ("mp4".equals(contentType, ignoreCase = true) || "mov".equals(contentType, ignoreCase = true) || "avi".equals(contentType, ignoreCase = true) || "wmv".equals(contentType, ignoreCase = true) || "mkv".equals(contentType, ignoreCase = true)) {
                msgType = 3
            } else if ("cloudFile".equals(contentType, ignoreCase = true)) {
                msgType = 12
            }
            return msgType
        }

        /**
         * 文件大小格式化
         * @param fileSize   文件大小，单位B
         * @return           返回格式化后的文件大小字符串
         */
        fun formatFileSize(fileSize: Long): String {
            var fileSizeString: String
            // Same thresholds and pattern as the instance method, with 0 special-cased to "0B"
            // before formatting.
            val df = DecimalFormat("#.00")
            if (fileSize == 0L) {
                fileSizeString = "0B"
            } else if (fileSize < 1024) {
                fileSizeString = df.format(fileSize / 1.0) + "B"
            } else if (fileSize < 1048576) {
                fileSizeString = df.format(fileSize / 1024.0) + "KB"
            } else if (fileSize < 1073741824) {
                fileSizeString = df.format(fileSize / 1048576.0) + "MB"
            } else {
                fileSizeString = df.format(fileSize / 1073741824.0) + "GB"
            }
            return fileSizeString
        }

        /**
         * 取得一个文件指定位置、指定size的字节数组.
         */
        @JvmStatic
        fun getBlock(offset: Long, file: File?, blockSize: Int): ByteArray? {
            // 默认构造大小
            val result = ByteArray(blockSize)
            var inputFile: RandomAccessFile? = null
            try {
                // Opened read-only, and the finally block closes it on every return path,
                // including the early returns.
                inputFile = RandomAccessFile(file, "r")
                inputFile!!.seek(offset)
                // One read fills at most blockSize bytes. For example, a 10-byte file with offset
                // 8 and blockSize 4 reads 2 bytes and returns a 2-byte copy.
                val bytesRead = inputFile.read(result)// 读取完整buf大小的数据
                // -1 means the offset is at or past the end. An IOException also returns null, so
                // callers see both cases the same way.
                if (bytesRead == -1) {
                    // 读到文件末尾
                    return null
                } else if (bytesRead != result.size) {
                    // 读取的数据小于默认buf
                    return result.copyOf(bytesRead)
                }
                return result
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            } finally {
                if (inputFile != null) {
                    try {
                        inputFile!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
        }

        /**
         * @param path
         * 文件夹的路径
         * @return 该文件夹下非隐藏文件总数
         */
        fun getFileNum(path: String): Int {
            var sum = 0
            val file = File(path)
            // listFiles gives null when the path is not a readable directory, which yields 0; only
            // direct children count, and each subfolder counts once.
            val arr = file.listFiles()
            if (arr != null) {
                for (f in arr) {
                    if (!f.isHidden) {
                        sum++ // 文件
                    }
                }
            }
            return sum// 返回文件总数
        }

        /**
         * @param time 毫秒时间戳
         * @return 小于1799716864时只返回时分，否则返回完整日期时间
         */
        fun longTimeToStr(time: Long): String {
            val date = Date(time)
            // Times below the threshold print only hour and minute, so 0 gives "HH:mm" output;
            // larger values add the date, using the default time zone and locale.
            return if (time < 1799716864) SimpleDateFormat("HH:mm").format(date) else SimpleDateFormat("yyyy/MM/dd HH:mm").format(date)
        }
    }
}
