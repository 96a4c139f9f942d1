package cg

import android.net.Uri
import uf.MiniAppLoader
import util.ActivityFinisher
import vg.UrlParamUtil
import java.io.File
import java.net.URLEncoder

/**
 * ZMini pages (`zmini_enabled=true` in the url) are served from a package of the page's site: it is fetched from
 * the resource server by the page's address and unpacked in the cache; the answer is the folder.
 */
class ZMiniManager private constructor() {

    interface ZMiniCallback {
        fun onFailure(code: Int, msg: String)
        fun onSuccess(path: String)
    }

    fun isZMiniUrl(url: String?): Boolean = "true" == UrlParamUtil.getParam(url, "zmini_enabled")

    fun load(url: String?, callback: ZMiniCallback) {
        val uri = Uri.parse(url ?: "")
        if (uri.host.isNullOrEmpty()) {
            callback.onFailure(1004, "链接无效")
            return
        }
        val page = uri.scheme + "://" + uri.host + (uri.path ?: "")
        val dir = File(ActivityFinisher.getContext().cacheDir, "zmini/" + Integer.toHexString(page.hashCode()))
        MiniAppLoader.getInstance().fetch(
            MiniAppLoader.baseUrl() + "zmini/package?url=" + URLEncoder.encode(page, "UTF-8"), dir,
            object : MiniAppLoader.LoadCallback {
                override fun onSuccess(path: String) = callback.onSuccess(path)
                override fun onFailure(code: Int, msg: String) = callback.onFailure(code, msg)
            })
    }

    companion object {
        private val INSTANCE = ZMiniManager()

        @JvmStatic
        fun getInstance(): ZMiniManager = INSTANCE
    }
}
