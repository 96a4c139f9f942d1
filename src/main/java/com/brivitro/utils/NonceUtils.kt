package com.brivitro.utils

import java.security.SecureRandom

/** One-time random strings (nonces) for signed requests. */
object NonceUtils {
    private const val LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    /** A new nonce of 16 letters and digits. */
    @JvmStatic
    fun create(): String = (1..16).map { LETTERS[random.nextInt(LETTERS.length)] }.joinToString("")
}
