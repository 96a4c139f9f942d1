package vg

/** A page's `zmini_authorized` parameter: the page was authorized already only when it says "true". */
object AuthUtil {
    @JvmStatic
    fun needsAuthorization(authorized: String?): Boolean = !"true".equals(authorized, ignoreCase = true)
}
