/*
 * Asks a remote version service for the latest bundle versions of an app key and decides, for each
 * returned entry, whether to store a new bundle download URL and start a download.
 * batchQueryVersion lets a request through only when the key is non-empty, the query interval has
 * passed since the last successful batch and no batch is in flight. Its callback clears the
 * in-flight flag, accepts only the "P0000" result code and passes each version entry to
 * checkDownloadBundleFile. queryAppVersion is a separate single-key lookup that reports only the
 * Android URL to its callback.
 */
package com.brivitro.framework.zrn.cache

import bi.UrlCacheFile
import cl.UrlParamUtil
import com.brivitro.framework.zrn.ZRNLogger
import com.brivitro.framework.zrn.cache.bean.RNVersion
import com.brivitro.framework.zrn.cache.bean.RNVersionListResult
import com.brivitro.framework.zrn.cache.bean.RnVersionResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives the parsed batch body (null on network failure) together with an exception that is
 * non-null only when the request itself failed.
 */
typealias ZRNServiceRequestCallback = (result: RNVersionListResult?, exception: ZRNException?) -> Unit
/**
 * Receives only the Android download URL of a single-key query, or null plus an exception.
 */
typealias ServiceRequestCallback = (downloadUrl: String?, exception: ZRNException?) -> Unit

/**
 * ZRN 专用的 Bundle Manager 负责和 服务端同步出来的bundle文件
 */
internal class ZRNZGPBundleManager {
    /**
     * The Retrofit service is created on first use, so building the manager costs nothing until a
     * query is sent.
     */
    private val mService: ZRNService by lazy { ZRNNetwork.createService(ZRNService::class.java) }
    /**
     * Holds 0 until a batch succeeds, and failed batches never update it, so a failing query can
     * be retried at once.
     */
    private var lastQueryTime = 0L

    /**
     * 重置最后一次查询的时间
     */
    fun resetLastQueryTime() {
        // With the value back at 0, the next batchQueryVersion passes the interval check whenever
        // the current time exceeds the configured interval.
        lastQueryTime = 0
    }

    /**
     * 查询 指定的 appKey 对应的 最新version
     * @param appKey 要查询的appKey 不能为空
     *
     * @param callback 回调
     *
     */
    fun queryAppVersion(appKey: String, callback: ServiceRequestCallback? = null) {
        val request = RNVersion()
        request.appKey = appKey
        request.userCode = BundleQueryConfig.getInstance().userCode()
        request.tag = BundleQueryConfig.getInstance().tag()
        // The callback runs asynchronously when the call completes, not before this method
        // returns.
        mService.queryVersion(request)
                .enqueue(QueryVersionCallback(callback, appKey))
    }

    /**
     * 同步ZRN 版本 请求
     * @param appKey 必须键
     * @param callback 回调
     */
    private fun batchQueryVersionRequest(
            appKey: String,
            callback: ZRNServiceRequestCallback? = null
    ) {
        val request = RNVersion()
        request.appKey = appKey
        request.userCode = BundleQueryConfig.getInstance().userCode()
        request.tag = BundleQueryConfig.getInstance().tag()
        mService.batchQueryVersion(request)
                .enqueue(BatchQueryCallback(callback))
    }


    /**
     * The flag is set by the caller and cleared inside the response callback, which may run on a
     * different thread.
     */
    @Volatile
    private var batchQuerying = false

    /**
     * 批量查询最新的版本信息
     * @param stellarKey 星云的key
     * @param preload 是否预下载
     */
    fun batchQueryVersion(stellarKey: String?, preload: Boolean = false) {
        if (stellarKey.isNullOrEmpty()) {
            ZRNLogger.warn("ZRNZGPBundleManager, batchQueryVersion called stellarKey=$stellarKey preload=$preload but stellarKey is empty")
            return
        }
        val queryInterval = BundleQueryConfig.getInstance().getQueryInterval()
        // For example, an interval of 60000 ms and a last success 10000 ms ago gives 10000 <
        // 60000, so the call is skipped.
        if (System.currentTimeMillis() - lastQueryTime < queryInterval) {
            ZRNLogger.info("ZRNZGPBundleManager, batchQueryVersion called stellarKey=$stellarKey preload=$preload but interval time is less than $queryInterval")
            return
        }
        // This prevents a second batch from starting while an earlier request has not yet called
        // back.
        if (batchQuerying) {
            ZRNLogger.info("ZRNZGPBundleManager, batchQueryVersion called stellarKey=$stellarKey preload=$preload but is batchQuerying")
            return
        }
        batchQuerying = true
        // 批量查询的结果: 逐个检查是否需要下载
        batchQueryVersionRequest(stellarKey) { result, _ ->
            batchQuerying = false
            val errCode = result?.errCode
            // A null code covers both a failed request (null result) and a body without a code,
            // and every code other than "P0000" counts as failure.
            if (errCode == null || errCode != "P0000") {
                ZRNLogger.error("ZRNZGPBundleManager, batchQueryVersion call  error errCode=$errCode errMsg=${result?.errMsg}")
                return@batchQueryVersionRequest
            }
            val rnVersionResults = result?.rnVersions
            rnVersionResults?.forEach { value -> checkDownloadBundleFile(value, preload) }
            // The timestamp is stamped only after every entry has been checked, so the interval
            // counts from a completed batch.
            lastQueryTime = System.currentTimeMillis()
        }
    }

    /**
     * 检查下载bundle文件
     */
    private fun checkDownloadBundleFile(result: RnVersionResult, preload: Boolean) {
        //检查下载
        val appKey = result.appKey
        val downloadUrl = result.androidUrl
        val versionCode = result.versionCode
        val realDownloadUrl = UrlParamUtil.getRealDownloadUrl(downloadUrl)
        // An entry without a usable URL is skipped, and nothing is saved for it.
        if (realDownloadUrl.isNullOrEmpty()) {
            ZRNLogger.info("ZRNZGPBundleManager, checkDownloadBundleFile called appKey=$appKey but realDownloadUrl is empty")
            return
        }
        // If a cached file for this URL already exists in the bundle cache directory, neither the
        // URL nor a download is touched.
        if (UrlCacheFile.fileExists(realDownloadUrl, AssetBundleProvider.cacheDir())) {
            ZRNLogger.info("ZRNZGPBundleManager, checkDownloadBundleFile called appKey=$appKey but cache file exists")
            return
        }
        // The URL saved earlier for this app key goes through the same normalization, so two URLs
        // that normalize alike count as the same version.
        val realCahcedUrl = UrlParamUtil.getRealDownloadUrl(ZRNBundleManager.localManager.getCachedDownloadUrl(appKey))
        if (realDownloadUrl == realCahcedUrl) {
            ZRNLogger.info("ZRNZGPBundleManager, checkDownloadBundleFile called appKey=$appKey but no new version")
            return
        }
        // The stored URL is rebuilt from the raw URL, app key and version code, and a null result
        // is saved as an empty string.
        val newUrl = UrlParamUtil.buildDownloadUrl(downloadUrl, appKey, versionCode, null)
        ZRNBundleManager.localManager.saveDownloadUrl(appKey, newUrl ?: "")
        // Either the server's per-entry flag or the caller's preload flag starts the download, and
        // otherwise only the new URL is recorded.
        if (result.preLoad || preload) {
            ZRNLogger.info("ZRNZGPBundleManager, checkDownloadBundleFile called appKey=$appKey need preload")
            // The download uses the normalized URL, not the rebuilt one that was just saved.
            ZRNBundleManager.getZmasBundleManager().downloadBundleFile(appKey, realDownloadUrl, null, null)
        } else {
            ZRNLogger.info("ZRNZGPBundleManager, checkDownloadBundleFile called appKey=$appKey but not need preload")
        }
    }

    /**
     * Any HTTP response, including an error status, reaches the callback as its body (possibly
     * null) with no exception, and only transport failures produce one.
     */
    private class BatchQueryCallback(private val callback: ZRNServiceRequestCallback?) : Callback<RNVersionListResult?> {
        override fun onFailure(call: Call<RNVersionListResult?>, t: Throwable) {
            ZRNLogger.error(t, *t.message?.toCharArray()?.toTypedArray() ?: arrayOf())
            callback?.invoke(null, ZRNException(ZRNErrorCode.ERROR_DOWN_LOAD_FAILURE))
        }

        override fun onResponse(call: Call<RNVersionListResult?>, response: Response<RNVersionListResult?>) {
            callback?.invoke(response.body(), null)
        }
    }

    private class QueryVersionCallback(
            private val callback: ServiceRequestCallback?,
            private val appKey: String) : Callback<RnVersionResult?> {
        override fun onFailure(call: Call<RnVersionResult?>, t: Throwable) {
            ZRNLogger.error(t, *t.message?.toCharArray()?.toTypedArray() ?: arrayOf())
            callback?.invoke(null, ZRNException(ZRNErrorCode.ERROR_DOWN_LOAD_FAILURE))
        }

        /**
         * A missing body is reported as a download failure, so a non-null URL argument always
         * comes from a parsed result.
         */
        override fun onResponse(call: Call<RnVersionResult?>, response: Response<RnVersionResult?>) {
            val result = response.body()
            if (result == null) {
                callback?.invoke(null, ZRNException(ZRNErrorCode.ERROR_DOWN_LOAD_FAILURE))
            } else {
                callback?.invoke(result.androidUrl, null)
            }
        }
    }
}
