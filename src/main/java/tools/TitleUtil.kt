package tools

/** Page titles that name no page: blank pages and titles that are only a file name or address. */
object TitleUtil {
    @JvmStatic
    fun isInvalidTitle(title: String?): Boolean {
        if (title.isNullOrBlank()) return true
        val t = title.trim().lowercase()
        return t == "about:blank" || t.endsWith(".html") || t.endsWith(".htm") || t.contains("://")
    }
}
