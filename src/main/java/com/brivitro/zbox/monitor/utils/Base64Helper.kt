package com.brivitro.zbox.monitor.utils

import android.util.Base64

/** Base64 of the token parts (ZBoxPlayUtils.buildEncryptedToken). */
object Base64Helper {
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)

    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.DEFAULT)
}
