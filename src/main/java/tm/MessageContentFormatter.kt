package tm

import org.json.JSONObject

/** One line of text for a message's content: its "content" text, or its type label. */
object MessageContentFormatter {

    @JvmStatic
    fun format(info: JSONObject?): String {
        if (info == null) return ""
        val content = info.optString("content")
        return if (content.isNotEmpty()) content else info.optString("digest")
    }
}
