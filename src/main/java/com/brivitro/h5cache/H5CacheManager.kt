package com.brivitro.h5cache

import android.app.Activity
import com.brivitro.base.ui.Refreshable
import com.brivitro.framework.webapp.WebFragment
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient

/** The H5 pages the app caches: those under the mini-app base urls the config names ("mini_app_base_urls"). */
class H5CacheManager private constructor() {
    @Volatile
    private var baseUrls: List<String> = emptyList()

    fun setBaseUrls(urls: List<String?>) {
        baseUrls = urls.filterNotNull().filter { it.isNotEmpty() }
    }

    /** Opens an H5 page from a page of the app: the url goes to the app's router, with the page's title as "title". */
    fun openUrl(activity: Activity, title: String?, url: String): Boolean =
        ZRouter.open(url, ZRouterClient.Builder().params(mapOf("title" to title)).build())

    /** Opens an H5 page through the app's router. */
    fun open(url: String): Boolean = ZRouter.open(url)

    /** The web page a tab or page of the app hosts (its "url" argument): one that loads again on refresh. */
    fun createWebFragment(): WebFragment = CacheWebFragment()

    /** A web page that reloads on refresh (the retry of a failed load). */
    class CacheWebFragment : WebFragment(), Refreshable {
        override fun refresh() {
            ztoBridgeWebView?.reload()
        }
    }

    /**
     * Opens an H5 page on behalf of a sender (a subscription, a person): the url goes to the app's router with the
     * page's title and the sender's name and avatar.
     */
    fun openWithInfo(url: String, title: String?, name: String?, avatar: String?): Boolean =
        ZRouter.open(url, ZRouterClient.Builder().params(mapOf("title" to title, "name" to name, "avatar" to avatar)).build())

    companion object {
        private val INSTANCE = H5CacheManager()

        @JvmStatic fun getInstance(): H5CacheManager = INSTANCE
    }
}
