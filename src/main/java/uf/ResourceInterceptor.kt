package uf

import android.net.Uri
import android.webkit.MimeTypeMap
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import java.io.File
import java.io.FileInputStream

/**
 * Serves a page's requests from its unpacked package: the request path under the package folder (for a mini-app
 * page `/<appKey>/<path>`, the path after the app key). Requests the package does not hold go to the network.
 */
object ResourceInterceptor {
    @JvmStatic
    fun intercept(request: WebResourceRequest?, dir: String?): WebResourceResponse? =
        request?.url?.let { interceptUrl(it.toString(), dir) }

    @JvmStatic
    fun interceptUrl(url: String?, dir: String?): WebResourceResponse? {
        if (url == null || dir.isNullOrEmpty()) return null
        val segments = Uri.parse(url).pathSegments
        if (segments.isEmpty()) return null
        val file = File(dir, segments.joinToString("/")).takeIf { it.isFile && isUnder(it, dir) }
            ?: File(dir, segments.drop(1).joinToString("/")).takeIf { segments.size > 1 && it.isFile && isUnder(it, dir) }
            ?: return null
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: if (file.extension.equals("js", true)) "application/javascript" else "text/html"
        return WebResourceResponse(mime, "UTF-8", FileInputStream(file))
    }

    private fun isUnder(file: File, dir: String): Boolean =
        file.canonicalPath.startsWith(File(dir).canonicalPath + File.separator)
}
