/*
 * Resolves and caches download URLs for app bundles keyed by appKey, and rewrites route URLs into
 * a standard route form. Every lookup goes through getDownloadUrl. It prefers the ZMAS package
 * record, then a cache-policy URL from localManager, then getDownloadUrlFromNetwork, which is
 * throttled by a per-appKey sync time and falls back from ZGP to ZMAS to onFailureStrategy.
 * Resolved URLs are written back through localManager, so later calls and the throttle window can
 * reuse them. Download and delete requests are checked first, then reduced to a real download URL
 * plus appKey and md5 query parameters for zmasManager, and results reach callers through
 * callbacks rather than return values.
 */
package com.brivitro.framework.zrn.cache

import android.net.Uri
import cl.UrlParamUtil
import com.brivitro.framework.zrn.ZRNLogger

object ZRNBundleManager {

    const val TAG = "ZRNBundleManager"

    /**
     * Shared with callers outside this object; it holds the memory cache and sync times that
     * getDownloadUrl and getDownloadUrlFromNetwork read and write.
     */
    val localManager = ZRNLocalBundleManager()

    private val zmasManager = ZRNZMASBundleManager()

    private val zgpManager = ZRNZGPBundleManager()

    var baseUrl = "https://platform.example";

    /**
     * Only stored and read through isReady and setReady; no lookup in this object checks it.
     */
    private var ready = false

    fun isReady(): Boolean {
        return ready
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /**
     * Delegates straight to zgpManager; needPreload defaults to false so callers can pass just the
     * key.
     */
    fun batchQueryVersion(
        stellarKey: String?,
        needPreload: Boolean = false
    ) {
        ZRNLogger.info("ZRNBundleManager, batchQueryVersion called stellarKey=$stellarKey preload=$needPreload")

        zgpManager.batchQueryVersion(stellarKey, needPreload)
    }

    fun getBundleDownloadFile(
        downloadUrl: String,
        callback: ((String?, ZRNException?) -> Unit)? = null
    ) {
        ZRNLogger.info("ZRNBundleManager getBundleDownloadFile called downloadUrl=$downloadUrl")

        if (downloadUrl.isEmpty()) {
            ZRNLogger.error("ZRNBundleManager getBundleDownloadFile called but downloadUrl is empty")
            callback?.invoke(null, ZRNException(96, "无效的URL"))
            return
        }

        if (!UrlParamUtil.isValidUrl(downloadUrl)) {
            ZRNLogger.error("ZRNBundleManager getBundleDownloadFile called downloadUrl=$downloadUrl but is not valid url")
            callback?.invoke(downloadUrl, null)
            return
        }

        // realDownloadUrl is what zmasManager receives as the file location, while appKey and md5
        // are read from the original URL's query and either may be null.
        val realDownloadUrl = UrlParamUtil.getRealDownloadUrl(downloadUrl)
        if (realDownloadUrl.isNullOrEmpty()) {
            ZRNLogger.error("ZRNBundleManager getBundleDownloadFile called downloadUrl=$downloadUrl but realDownloadUrl is empty")
            callback?.invoke(null, ZRNException(96, "无效的URL"))
            return
        }
        val appKey = UrlParamUtil.getQueryParameter(downloadUrl, "appKey")
        val md5 = UrlParamUtil.getQueryParameter(downloadUrl, "md5")

        zmasManager.downloadBundleFile(
            appKey , realDownloadUrl, md5, callback
        )
    }

    /**
     * Runs the same three checks as getBundleDownloadFile and returns false at the first that
     * fails; true only means the delete was handed to zmasManager, not that a file existed.
     */
    fun deleteBundleDownloadFile(url: String?): Boolean {
        ZRNLogger.info("ZRNBundleManager deleteBundleDownloadFile called downloadUrl=$url")
        if (url.isNullOrEmpty()) {
            ZRNLogger.error("ZRNBundleManager deleteBundleDownloadFile called but downloadUrl is empty")
            return false
        }
        if (!UrlParamUtil.isValidUrl(url)) {
            ZRNLogger.error("ZRNBundleManager deleteBundleDownloadFile called downloadUrl=$url but is not valid url")
            return false
        }
        val realDownloadUrl = UrlParamUtil.getRealDownloadUrl(url)
        if (realDownloadUrl.isNullOrEmpty()) {
            ZRNLogger.error("ZRNBundleManager deleteBundleDownloadFile called downloadUrl=$url but realDownloadUrl is empty")
            return false
        }

        val appKey = UrlParamUtil.getQueryParameter(url, "appKey")

        zmasManager.deleteBundleFile(appKey, realDownloadUrl)
        return true
    }

    /**
     * Chains two lookups, resolving appKey to a download URL and then fetching that bundle, and
     * the callback gets the download URL, the local path and any error; an empty appKey fails at
     * once with code 100.
     */
    fun getBundleDownloadFileByAppKey(
        appKey: String?,
        callback: ((String?, String?, ZRNException?) -> Unit)? = null
    ) {
        ZRNLogger.info("ZRNBundleManager getBundleDownloadFileByAppKey called appKey=$appKey")
        if (appKey.isNullOrEmpty()) {
            ZRNLogger.error("ZRNBundleManager getBundleDownloadFileByAppKey called but appKey is empty")
            callback?.invoke(null, null, ZRNException(100, "appKey为空"))
            return
        }

        getDownloadUrl(appKey) { downloadUrl, e ->
            if (e != null) {
                callback?.invoke(null, null, e)
                return@getDownloadUrl
            }
            // If getDownloadUrl reports neither a URL nor an error, the callback is never invoked.
            if (downloadUrl != null) {
                getBundleDownloadFile(downloadUrl) { path, e ->
                    callback?.invoke(downloadUrl, path, e)
                }
            }
        }
    }

    /**
     * Returns true only when _code and the URL's version parameter both parse to positive ints and
     * code is greater than version; e.g. code "12" with version=10 gives true, while code "abc"
     * (read as 0) or a missing version gives false.
     */
    private fun checkCodeUnavailability(
        code: String?,
        downloadUrl: String?
    ): Boolean {
        val codeInt = code?.let {
            try {
                it.toInt()
            } catch (e: Exception) {
                0
            }
        } ?: 0
        if (codeInt <= 0 || downloadUrl.isNullOrEmpty()) {
            return false
        }

        if (!UrlParamUtil.isValidUrl(downloadUrl)) {
            return false
        }
        // toInt throws on non-numeric text and the catch turns that into 0, while the elvis turns
        // a missing parameter into 0, so both fail the check below.
        val versionInt = try {
            val version = UrlParamUtil.getQueryParameter(downloadUrl, "version")
            version?.toInt()
        }catch (e: Exception) {
            0
        } ?: 0

        if (versionInt <= 0) {
            return false
        }

        if (codeInt > versionInt) {
            return true
        }

        return false
    }

    /**
     * Non-route URLs fail with code 96 and URLs already in standard form come back as they are;
     * otherwise the appKey is resolved to a download URL and rebuilt with the original query
     * string.
     */
    fun getStandardRouteUrl(
        url: String,
        callback: (String?, ZRNException?) -> Unit
    ) {
        if (!UrlParamUtil.isRouteUrl(url)) {
            ZRNLogger.error("ZRNBundleManager getStandardRouteUrl called url=$url but is not route url")

            callback.invoke(null, ZRNException(96, "无效的URL"))
            return
        }
        if (url.startsWith("https://routes.example/rn/index.htm?url=")) {
            ZRNLogger.info("ZRNBundleManager getStandardRouteUrl called url=$url but is standard route url")
            callback.invoke(url, null)
            return
        }

        val appKey = UrlParamUtil.getAppKey(url)
        if (appKey.isNullOrEmpty()) {
            ZRNLogger.error("ZRNBundleManager getStandardRouteUrl called url=$url but appKey is empty")
            callback.invoke(null, ZRNException(100, "appKey为空"))
            return
        }

        getDownloadUrl(appKey) { downloadUrl, e ->
            if (null != e) {
                callback.invoke(null, e)
            }
            if (downloadUrl != null) {
                val originUrlCode = UrlParamUtil.getQueryParameter(url, "_code")
                // A page whose _code is newer than the resolved bundle's version gets error 101
                // instead of being built on the older bundle.
                if (checkCodeUnavailability(originUrlCode, downloadUrl)) {
                    ZRNLogger.error("ZRNBundleManager getStandardRouteUrl called url=$url but checkCodeUnavailability return true")
                    callback.invoke(null, ZRNException(101, "当前网络异常，请重试加载页面"))
                    return@getDownloadUrl
                }

                val originUrlUri = Uri.parse(url)
                // encodedQuery keeps the original percent-encoding, so the query reaches
                // buildStandardRouteUrl as it was received.
                val standardRouteUrl = UrlParamUtil.buildStandardRouteUrl(downloadUrl, originUrlUri.encodedQuery)
                callback.invoke(standardRouteUrl, null)
            }
        }
    }

    /**
     * The order of sources matters: a ZMAS package URL wins and is copied into localManager, a
     * cache-policy URL answers the caller at once while a network refresh runs with no callback to
     * update the cache, and only when both are empty does the caller wait on the network.
     */
    private fun getDownloadUrl(
        appKey: String,
        callback: (String?, ZRNException?) -> Unit
    ) {
        // 如果存在于 ZMASPackage，就直接返回
        val zmasDownloadUrl = zmasManager.getPackageDownloadUrl(appKey)
        if (!zmasDownloadUrl.isNullOrEmpty()) {
            ZRNLogger.info("ZRNBundleManager getDownloadUrl called appKey=$appKey get from ZMASPackage downloadUrl=$zmasDownloadUrl")
            localManager.saveDownloadUrl(appKey, zmasDownloadUrl)
            callback.invoke(zmasDownloadUrl, null)
            return
        }

        // 如果存在于 Cache 或 CachePolicy ，就直接返回
        val cachePolicyDownloadUrl = localManager.getCachePolicyUrl(appKey)
        if (!cachePolicyDownloadUrl.isNullOrEmpty()) {
            ZRNLogger.info("ZRNBundleManager getDownloadUrl called appKey=$appKey get from Cache or CachePolicy downloadUrl=$cachePolicyDownloadUrl")
            callback.invoke(cachePolicyDownloadUrl, null)
            // Passing null means the refreshed URL is only saved, so the caller is not called a
            // second time.
            getDownloadUrlFromNetwork(appKey, null)
            return
        }

        getDownloadUrlFromNetwork(appKey, callback)
    }

    /**
     * Only resets zgpManager's last query time; the per-appKey sync times in localManager stay as
     * they are.
     */
    fun refreshBundles() {
        zgpManager.resetLastQueryTime()
    }

    private fun getDownloadUrlFromNetwork(
        appKey: String,
        callback: ((String?, ZRNException?) -> Unit)? = null
    ) {
        // 如果在查询间隔之内查询过，就直接返回缓存的 downloadUrl，缓存为空时才进行接口查询
        val interval = BundleQueryConfig.getInstance().getQueryInterval()
        // Example: with an interval of 60000 ms and a sync 30000 ms ago, a cached URL is returned
        // without a query; with an empty cache the code falls through to the query. A never-synced
        // appKey has sync time 0, so it always queries.
        if (System.currentTimeMillis() - localManager.getSyncTime(appKey) < interval) {
            ZRNLogger.info("ZRNBundleManager getDownloadUrlFromNetwork called appKey=$appKey but interval time is less than $interval")

            val downloadUrl = localManager.getCachedDownloadUrl(appKey)
            if (!downloadUrl.isNullOrEmpty()) {
                ZRNLogger.info("ZRNBundleManager getDownloadUrlFromNetwork called appKey=$appKey get from Cache downloadUrl=$downloadUrl")
                callback?.invoke(downloadUrl, null)
                return
            }
        }

        zgpManager.queryAppVersion(appKey) { downloadUrl, e ->
            if (null != e) {
                ZRNLogger.error("ZRNBundleManager getDownloadUrlFromNetwork called appKey=$appKey get from ZGP but error message=${e.errorMessage}")
                zmasManager.queryDownloadUrl(appKey) { url, zmasError ->
                    if (null != zmasError) {
                        ZRNLogger.error("ZRNBundleManager getDownloadUrlFromNetwork called appKey=$appKey get from ZMAS but error message=${zmasError.errorMessage}")
                        onFailureStrategy(appKey, zmasError, callback)
                    }

                    url?.let {
                        ZRNLogger.info("ZRNBundleManager getDownloadUrlFromNetwork called appKey=$appKey get from ZMAS downloadUrl=$it")
                        // ZMAS results are saved, but the sync time is set only after a ZGP
                        // success, so the next call inside the interval still queries.
                        localManager.saveDownloadUrl(appKey, it)
                        callback?.invoke(it, null)
                    }
                }
            }
            downloadUrl?.let {
                // 保存URL
                ZRNLogger.info("ZRNBundleManager getDownloadUrlFromNetwork called appKey=$appKey get from ZGP downloadUrl=$downloadUrl")
                localManager.saveDownloadUrl(appKey, downloadUrl)
                // Recording the sync time here opens the interval window checked at the top of
                // this method.
                localManager.saveSyncTime(appKey, System.currentTimeMillis())
                callback?.invoke(it, null)
            }
        }
    }

    // 故障分级处理（快速失败 + 资源回退）
    private fun onFailureStrategy(
        appKey: String,
        exception: ZRNException?,
        callback: ((String?, ZRNException?) -> Unit)? = null
    ) {
        // 1. 回退到缓存
        val cachedUrl = localManager.getCachedDownloadUrl(appKey)
        // Tries the cached URL first, then a bundled asset URL, then the original exception; each
        // branch invokes the callback once, and with a null callback this step only logs.
        if (!cachedUrl.isNullOrEmpty()) {
            ZRNLogger.info("ZRNBundleManager onFailureStrategy called appKey=$appKey get from Cache downloadUrl=$cachedUrl")
            callback?.invoke(cachedUrl, null)
            return
        }

        // 2. 回退到本地 Assets 本地资源包文件
        if (UrlParamUtil.hasAssetBundle(appKey)) {
            // Reached only when hasAssetBundle reports a bundled copy; the assets URL is not saved
            // to localManager, so the next failure repeats this check.
            val assetsUrl = AssetBundleProvider.getBundleUrl(appKey)
            ZRNLogger.info("ZRNBundleManager onFailureStrategy called appKey=$appKey get from Assets downloadUrl=$assetsUrl")
            callback?.invoke(assetsUrl, null)
            return
        }

        // 3. 最后返回异常
        callback?.invoke(null, exception)
    }

    /**
     * Lets callers reach zmasManager directly, without going through the URL checks above.
     */
    fun getZmasBundleManager(): ZRNZMASBundleManager {
        return zmasManager
    }
}
