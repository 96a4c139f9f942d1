package util

import java.io.File
import java.io.InputStream
import java.security.MessageDigest

/** MD5 digests. */
object Md5Utils {
    @JvmStatic fun md5(text: String): ByteArray = MessageDigest.getInstance("MD5").digest(text.toByteArray())

    /** The MD5 of everything the stream still holds (the stream is read to its end, not closed). */
    @JvmStatic fun md5(input: InputStream): ByteArray {
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)
        while (true) {
            val n = input.read(buffer)
            if (n < 0) break
            digest.update(buffer, 0, n)
        }
        return digest.digest()
    }

    /** The MD5 of a file's bytes, as lower-case hex. */
    @JvmStatic fun getFileMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
