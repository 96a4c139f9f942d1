/*
 * Turns the cached base32 secret into the current six-digit code. generateTotpNum decodes the
 * secret, derives the 30 s counter from the corrected clock, runs code() on it, and reports how
 * far into the step the time is.
 */
package com.brivitro.zbox.sso.totp

import cache.CacheSDK
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import totp.TotpClock

/**
 * Time-based one-time codes (6 digits, 30 s steps, HMAC-SHA1) from the TOTP secret the sign-in service issued
 * (kept under "totp_secret", base32), on the clock corrected to the service's (TotpClock).
 */
object PasscodeGenerator {
    private const val STEP_MS = 30_000L

    @JvmStatic
    fun generateTotpNum(now: Long = TotpClock.now()): TotpGenerator.TotpCodeInfo {
        val secret = decodeBase32(CacheSDK.cache.getAsString("totp_secret"))
        // For example, now = 65_000 gives counter 2 and percent 5_000 * 100 / 30_000 = 16.
        val counter = now / STEP_MS
        // An invalid or empty secret skips the HMAC, since SecretKeySpec refuses an empty key.
        val key = if (secret.isEmpty()) "" else code(secret, counter)
        val percent = ((now % STEP_MS) * 100 / STEP_MS).toInt()
        return TotpGenerator.TotpCodeInfo(key, percent)
    }

    private fun code(secret: ByteArray, counter: Long): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secret, "HmacSHA1"))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        // The offset is 0..15, taken from the low bits of the last hash byte, so offset + 3 stays
        // inside the 20-byte hash.
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or (hash[offset + 3].toInt() and 0xff)
        return String.format("%06d", binary % 1_000_000)
    }

    private fun decodeBase32(text: String): ByteArray {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val out = java.io.ByteArrayOutputStream()
        var buffer = 0
        var bits = 0
        for (c in text.uppercase().filter { it != '=' && !it.isWhitespace() }) {
            val value = alphabet.indexOf(c)
            // Any character outside the alphabet empties the whole secret.
            if (value < 0) return ByteArray(0)
            buffer = (buffer shl 5) or value
            bits += 5
            if (bits >= 8) {
                out.write((buffer shr (bits - 8)) and 0xff)
                bits -= 8
            }
        }
        return out.toByteArray()
    }
}
