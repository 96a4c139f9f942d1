/*
 * Resolves and fetches RN bundle files through one OkHttp client. queryDownloadUrl asks the
 * service for the app's entry and builds its download URL, and downloadBundleFile turns such a URL
 * into a local file in the cache directory. Both report through a callback that takes a path or
 * URL and an exception, exactly one of them non-null; enqueued requests call back on OkHttp's
 * background threads. deleteBundleFile removes the same cache file that the download derives from
 * the URL, so the next download fetches it again.
 */
package com.brivitro.framework.zrn.cache

import bi.UrlCacheFile
import cl.UrlParamUtil
import com.brivitro.framework.zmas.manager.ZMASManager
import com.brivitro.framework.zrn.ZRNLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import util.ActivityFinisher
import java.io.File
import java.io.IOException

/**
 * The mini-app service's side of the bundles: the packages it installed, its list of the app's
 * RN apps (the fallback when the release platform fails), and the bundle files downloaded into
 * the cache directory.
 */
class ZRNZMASBundleManager {
    /**
     * One client serves every request of this instance, so they share its connection pool.
     */
    private val client = OkHttpClient()

    /** The bundle the mini-app service installed for the app key, or null. */
    fun getPackageDownloadUrl(appKey: String): String? {
        return ZRNBundleManager.localManager.getStore().getPackageUrl(appKey)
    }

    /** Looks the app key up in the service's RN apps of this app; the answer is its download URL. */
    fun queryDownloadUrl(appKey: String, callback: (String?, ZRNException?) -> Unit) {
        val manager = ZMASManager.getInstance()
        val body = JSONObject()
            .put("appKey", appKey)
            .put("userCode", manager.getUserCode())
            .put("plateForm", "Android")
            .put("bundleId", ActivityFinisher.getPackageName())
            .put("version", ActivityFinisher.getVersionName())
        // The host is the release or test one, chosen by isRelease and passed through
        // manager.server; the query path is appended to whatever that returns.
        val url = manager.server(if (manager.isRelease()) "https://api.example" else "https://api-test.example") + "/version/rn/query/app"
        val request = Request.Builder().url(url)
            .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(null, ZRNException(ZRNErrorCode.ERROR_DOWN_LOAD_FAILURE))
            }

            override fun onResponse(call: Call, response: Response) {
                val apps = try {
                    // use closes the response; a null body, unreadable JSON or a missing data
                    // array gives null, which the loop below treats as an empty list.
                    response.use { JSONObject(it.body()!!.string()).optJSONArray("data") }
                } catch (e: Exception) {
                    null
                }
                for (i in 0 until (apps?.length() ?: 0)) {
                    val app = apps!!.getJSONObject(i)
                    // A matching entry whose built URL is empty is skipped, so a later entry with
                    // the same key can still answer.
                    if (appKey == app.optString("appKey")) {
                        val downloadUrl = UrlParamUtil.buildDownloadUrl(
                            app.optString("androidUrl"), appKey, app.optString("versionCode"), null)
                        if (!downloadUrl.isNullOrEmpty()) {
                            callback(downloadUrl, null)
                            return
                        }
                    }
                }
                // Reached only when nothing matched, so the callback runs exactly once on every
                // path.
                callback(null, ZRNException(ZRNErrorCode.ERROR_DOWN_LOAD_FAILURE))
            }
        })
    }

    /**
     * The local path of the bundle file: the cached file if it is there, else it is downloaded
     * first (and must match md5 when one is given).
     */
    fun downloadBundleFile(
        appKey: String?,
        realDownloadUrl: String,
        md5: String?,
        callback: ((String?, ZRNException?) -> Unit)?
    ) {
        val file = UrlCacheFile.cacheFile(realDownloadUrl, AssetBundleProvider.cacheDir())
        // A cached file is returned at once on the caller's thread, without checking md5 again.
        if (file.isFile) {
            callback?.invoke(file.absolutePath, null)
            return
        }
        ZRNLogger.info("ZRNZMASBundleManager download appKey=$appKey url=$realDownloadUrl")
        client.newCall(Request.Builder().url(realDownloadUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.invoke(null, ZRNException(ZRNErrorCode.ERROR_DOWN_LOAD_FAILURE))
            }

            override fun onResponse(call: Call, response: Response) {
                val bytes = try {
                    // A non-2xx status yields null, just as a read error does, and so ends in a
                    // failure.
                    response.use { if (it.isSuccessful) it.body()?.bytes() else null }
                } catch (e: IOException) {
                    null
                }
                // md5 is compared ignoring case, and the check is skipped when md5 is null or
                // empty.
                if (bytes == null || (!md5.isNullOrEmpty() && !md5.equals(md5Of(bytes), true))) {
                    callback?.invoke(null, ZRNException(ZRNErrorCode.ERROR_DOWN_LOAD_FAILURE))
                    return
                }
                // Writing to a .part file and then renaming it keeps a half-written file from ever
                // passing the isFile check above; a failed write deletes the part.
                val part = File(file.path + ".part")
                try {
                    part.writeBytes(bytes)
                } catch (e: IOException) {
                    part.delete()
                    callback?.invoke(null, ZRNException(ZRNErrorCode.ERROR_DOWN_LOAD_FAILURE))
                    return
                }
                part.renameTo(file)
                callback?.invoke(file.absolutePath, null)
            }
        })
    }

    fun deleteBundleFile(appKey: String?, realDownloadUrl: String) {
        ZRNLogger.info("ZRNZMASBundleManager delete appKey=$appKey url=$realDownloadUrl")
        UrlCacheFile.cacheFile(realDownloadUrl, AssetBundleProvider.cacheDir()).delete()
    }

    private fun md5Of(bytes: ByteArray): String {
        val digest = java.security.MessageDigest.getInstance("MD5").digest(bytes)
        // Each byte becomes two lowercase hex digits, negatives included (-1 gives ff), so the 16
        // digest bytes give 32 characters.
        return digest.joinToString("") { "%02x".format(it) }
    }
}
