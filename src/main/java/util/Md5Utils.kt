package util

import java.security.MessageDigest

/** MD5 digests. */
object Md5Utils {
    @JvmStatic fun md5(text: String): ByteArray = MessageDigest.getInstance("MD5").digest(text.toByteArray())
}
