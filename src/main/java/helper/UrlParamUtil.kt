package helper

import java.net.URLEncoder

/**
 * Query values of a React Native page's URL as the container reads them: flags, numbers, and
 * values encoded into its own router URL.
 */
object UrlParamUtil {
    /** "true" (any case) or "1" is true; anything else, or no value, is false. */
    @JvmStatic
    fun parseBoolean(value: Any?): Boolean {
        val text = value?.toString()?.trim() ?: return false
        return text.equals("true", ignoreCase = true) || text == "1"
    }

    @JvmStatic
    fun parseInt(value: String?, defaultValue: Int): Int {
        return value?.trim()?.toIntOrNull() ?: defaultValue
    }

    @JvmStatic
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
