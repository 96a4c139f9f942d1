/*
 * Recognises mini-app page urls by their host and takes the app key from the first path segment.
 */
package vg

import android.net.Uri
import urlcheck.ZmasUrlUtil

/** Mini-app pages: `http://127.0.0.1/<appKey>/<path>`, served from the mini-app's package. */
object MiniAppUtil {
    @JvmStatic
    fun isMiniApp(url: String?): Boolean {
        if (url == null) return false
        val uri = Uri.parse(url)
        // A url on LOCAL_HOST with no path segments, such as the bare host, is not counted as a
        // mini-app.
        return ZmasUrlUtil.LOCAL_HOST == uri.host && uri.pathSegments.isNotEmpty()
    }

    @JvmStatic
    fun getAppId(url: String?): String? = url?.let { Uri.parse(it).pathSegments.firstOrNull() }
}
