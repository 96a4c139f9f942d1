package ms

/** Bytes as lower-case hex text. */
object HexEncoder {
    @JvmStatic
    fun toHexString(bytes: ByteArray?): String = bytes?.joinToString("") { "%02x".format(it) } ?: ""
}
