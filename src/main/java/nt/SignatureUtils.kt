package nt

import java.security.MessageDigest

/** Signs an upload: the SHA-1 (hex) of its timestamp, nonce and upload token, sorted and joined. */
object SignatureUtils {
    @JvmStatic
    fun sign(timestamp: String, nonce: String, token: String?): String {
        val text = listOf(timestamp, nonce, token.orEmpty()).sorted().joinToString("")
        return MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
