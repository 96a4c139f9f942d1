package vg

import java.net.URLDecoder

/** Parameters of a page url; the pages' own parameters may also stand in the fragment (`#/page?x=1`). */
object UrlParamUtil {
    @JvmStatic
    fun getParam(url: String?, name: String): String? {
        if (url == null) return null
        val match = Regex("[?&]" + Regex.escape(name) + "=([^&#]*)").find(url) ?: return null
        return URLDecoder.decode(match.groupValues[1], "UTF-8")
    }

    /** Whether the url opens a React Native page: it names the page's module (`moduleName=`). */
    fun isZrnLink(url: String?): Boolean = getParam(url, "moduleName") != null
}
